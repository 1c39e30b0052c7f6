/*
 * Manages one annex page whose layout, codes and messages depend on the integer returned by
 * getKind, which the switches here treat as 0 to 8. onReset sets the domicile and canton value
 * lists for the kind, clears the IDE field, attaches listeners and stamps reference codes derived
 * from the kind. onShow binds account fields to the person node of the shared TaxData.
 * fillMainTable writes page 1 (company data, totals, detail table) and then page 2 (accountant
 * data) to a DocumentWriter, and fillFromDeclaration reads the same two groups back from
 * declaration records 0 and 1. onClose registers the checks, each with a message built from the
 * kind's activity label.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ColumnRules;
import unnamed.CellValue;
import unnamed.BarcodeDataWriter;
import unnamed.DocumentWriter;
import unnamed.FormHelper;
import unnamed.FormModule;
import unnamed.FormViewListener;
import unnamed.FormSection;
import unnamed.FieldValue;
import unnamed.Defaults;
import unnamed.Binding;
import unnamed.RequiredCheck;
import unnamed.ConditionalCheck;
import unnamed.AmountCheck;
import unnamed.AmountValue;
import unnamed.ProblemBuilder;
import unnamed.ProblemCondition;
import unnamed.SectionBuilder;
import unnamed.SectionRecord;
import unnamed.ReferenceCodes;
import unnamed.TrackingSink;
import unnamed.ValueRowBase;
import unnamed.ToggleCheck;

public class Annexe060Page extends ValueRowBase {

    private static final Logger logger = Logger.getLogger(Annexe060Page.class.getName());
    /**
     * Holds the same object that was passed to super as the context, typed as TaxData so that
     * findPersonNode is reachable without further casts.
     */
    protected TaxData taxData;

    /**
     * ctx must really be a TaxData: the cast runs after super has already been called, and any
     * other AppContext throws ClassCastException there.
     */
    public Annexe060Page(AppContext ctx) {
        super(ctx, (byte) 0xfe);
        this.taxData = (TaxData) ctx;
    }

    public String getFormCode() {
        return "FM";
    }

    @Override
    public CellValue[] getValueArray() {
        // Exposes only the ROW_VALUE control. The trailing comma in the initializer is legal Java
        // and adds no second element.
        return new CellValue[] { getControl(Annexe060Fields.ROW_VALUE),};
    }

    @Override
    public void setActive(boolean active) {
        // Acts only on deactivation; setActive(true) changes nothing here. Kinds 3 and 7, the
        // "Sociétés" kinds in getActivityLabel, re-enable the legal-form panel and its three
        // checkboxes. Every other kind does the same and also hides the panel, so the panel is
        // left unhidden only for those two kinds.
        if (!active) {
            switch (getKind()) {
            case 3:
            case 7:
                getControl(Annexe060Fields.LEGAL_FORM_PANEL).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_GENERAL_PARTNERSHIP).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_LIMITED_PARTNERSHIP).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_SIMPLE_PARTNERSHIP).setEnabled(true);
                break;

            default:
                getControl(Annexe060Fields.LEGAL_FORM_PANEL).setHidden(true);
                getControl(Annexe060Fields.LEGAL_FORM_PANEL).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_GENERAL_PARTNERSHIP).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_LIMITED_PARTNERSHIP).setEnabled(true);
                getControl(Annexe060Fields.LEGAL_FORM_SIMPLE_PARTNERSHIP).setEnabled(true);
                break;
            }
        }
    }

    @Override
    public void onShow() {
        // Runs on every show, so the three controls are bound again to the account fields of
        // whatever person node TaxData returns at that moment.
        PersonalDataModule personData = taxData.findPersonNode();
        personData.bindField(personData.getPostalAccountField(),
                             getControl(Annexe060Fields.POSTAL_ACCOUNT));
        personData.bindField(personData.getBankAccountField(),
                             getControl(Annexe060Fields.BANK_ACCOUNT));
        personData.bindField(personData.getHolderField(),
                             getControl(Annexe060Fields.ACCOUNT_HOLDER));
    }

    @Override
    public void onReset() {
        getControl(Annexe060Fields.ACTIVITY_STATUS).setStatusData(getStatusData());
        switch (getKind()) {
        // Kinds 1 and 5 are the out-of-canton main activities in getActivityLabel. The domicile
        // control gets null lists, the canton control a different list from the default branch,
        // and no ActivityStatusListener is created for them.
        case 1:
        case 5:
            // Activit\u00E9 principale hors du canton
            getControl(Annexe060Fields.COMPANY_DOMICILE).setValues((String[]) null, (String[]) null);
            getControl(Annexe060Fields.COMPANY_CANTON).setValues(new String[] { "==SYS.KantoneOhneNE" }, null);
            break;

        default:
            getControl(Annexe060Fields.COMPANY_DOMICILE).setValues(new String[] { "=@=VGemeindeOhnePLZ" }, null);
            getControl(Annexe060Fields.COMPANY_CANTON).setValues(new String[] { "==SYS.Kantone[13]" }, null);
            // The listener's reference is discarded here, so anything it does has to be set up by
            // its own constructor from this page.
            new ActivityStatusListener(this);
            break;
        }
        // The IDE value is cleared on each reset before AmountSyncListener is attached, so an old
        // IDE number never survives a reset.
        getControl(Annexe060Fields.IDE_NUMBER).clear();
        new AmountSyncListener(this, getControl(Annexe060Fields.IDE_NUMBER));
        // Called last, so the codes always match the kind that was just used to set the lists.
        setCodes();
    }

    private void setCodes() {
        // Builds the kind code plus "01". For example, kind 2 maps to 5, giving "501", and kind 4
        // maps to 2, giving "201". An index that mapIndexToCode rejects yields -1, so the text
        // becomes "-101".
        String code = String.valueOf(mapIndexToCode(getKind()))
                + "01";
        // Both page codes share the prefix "030" and the same kind code; they differ only in the
        // page argument, 1 or 2.
        getControl(Annexe060Fields.PAGE1_CODE).setCode(ReferenceCodes.makeCode("030",
                1, code));
        getControl(Annexe060Fields.PAGE2_CODE).setCode(ReferenceCodes.makeCode("030",
                2, code));

        // The binding text is the fixed prefix, the kind code and "C". For kind 2 that is
        // "030yy03NE501C".
        getControl(Annexe060Fields.DETAIL_TABLE)
                .getFieldBinding()
                .setText(
                         "030yy03NE" + code
                                 + "C");
    }

    /**
     * Maps kinds 0–3 to the odd codes 1, 3, 5, 7 and kinds 4–7 to the even codes 2, 4, 6, 8. Any
     * other index, 8 included, logs a warning with a new Exception attached only to capture a
     * stack trace, and returns -1.
     */
    private static int mapIndexToCode(int i) {
        switch (i) {
        case 0:
            return 1;
        case 1:
            return 3;
        case 2:
            return 5;
        case 3:
            return 7;
        case 4:
            return 2;
        case 5:
            return 4;
        case 6:
            return 6;
        case 7:
            return 8;
        default:
            logger.log(Level.WARNING, "Unexpected.", new Exception(
                    "Unsupported entry index: " + i));
            return -1;
        }
    }

    @Override
    public BarcodeDataWriter getBarcodeDataWriter2() {
        // Passes this page both as the page and as its FormModule, together with the current
        // person node and kind, so the export reflects state at the time of the call.
        return new Annexe060Export(this, this, taxData
                .findPersonNode(), getKind());
    }

    /**
     * Each reset starts a new group of fields for the writer. Page 1 collects the company fields,
     * the fiscal-year dates (with ColumnRules applied right after they are added), the three
     * legal-form boxes and four annex/total column pairs. The detail table is added through
     * SectionBuilder, and addKindSection then emits the group as section 1.
     */
    public void fillMainTable(FormModule f, FormViewListener view) {
        DocumentWriter w = getSecondaryHelper(f);
        w.reset();

        w.addField(Annexe060Fields.FISCAL_YEAR_START);
        w.addField(Annexe060Fields.FISCAL_YEAR_END);
        ColumnRules.applyRules(getControl(Annexe060Fields.FISCAL_YEAR_START));
        ColumnRules.applyRules(getControl(Annexe060Fields.FISCAL_YEAR_END));
        w.addField(Annexe060Fields.COMPANY_NAME);
        w.addField(Annexe060Fields.COMPANY_NAME_ADDITION);
        w.addField(Annexe060Fields.COMPANY_DOMICILE);
        w.addField(Annexe060Fields.COMPANY_CANTON);
        w.addField(Annexe060Fields.COMPANY_STREET);
        w.addField(Annexe060Fields.BUSINESS_TYPE);
        w.addField(Annexe060Fields.EMPLOYEE_COUNT);
        w.addField(Annexe060Fields.BOOKKEEPING_TYPE);

        w.addField(Annexe060Fields.LEGAL_FORM_GENERAL_PARTNERSHIP);
        w.addField(Annexe060Fields.LEGAL_FORM_LIMITED_PARTNERSHIP);
        w.addField(Annexe060Fields.LEGAL_FORM_SIMPLE_PARTNERSHIP);

        w.addColumnPair(Annexe060Fields.NET_INCOME, TotalFields.NET_INCOME);
        w.addColumnPair(Annexe060Fields.NET_WEALTH, TotalFields.NET_WEALTH);
        w.addColumnPair(Annexe060Fields.OWN_CAPITAL, TotalFields.OWN_CAPITAL);
        w.addColumnPair(Annexe060Fields.TAXABLE_PROFIT, TotalFields.TAXABLE_PROFIT);

        SectionBuilder b = new SectionBuilder(w, Annexe060Fields.DETAIL_TABLE);
        b.addColumn(Annexe060Fields.DETAIL_NAME);
        b.addColumn(Annexe060Fields.DETAIL_DOMICILE);
        b.addColumn(Annexe060Fields.DETAIL_SHARE);
        b.addColumn(Annexe060Fields.DETAIL_AMOUNT);
        b.build();

        // EXTENDED_INFO is part of page 1 only in extended mode, so page 1 output differs by
        // configuration.
        if (AppConfig.get().isExtendedMode()) {
            w.addField(Annexe060Fields.EXTENDED_INFO);
        }

        addKindSection(w, 1, getKind());
        // Reset after section 1 is emitted, so section 2 contains only the accountant fields that
        // follow.
        w.reset();
        w.addField(Annexe060Fields.ACCOUNTANT_NAME);
        w.addField(Annexe060Fields.ACCOUNTANT_PHONE);
        w.addField(Annexe060Fields.ACCOUNTANT_STREET);
        w.addField(Annexe060Fields.ACCOUNTANT_ZIP);
        w.addField(Annexe060Fields.ACCOUNTANT_CITY);
        w.addField(Annexe060Fields.ACCOUNTANT_EMAIL);
        w.addField(Annexe060Fields.ACCOUNTANT_REMARK);
        addKindSection(w, 2, getKind());
    }

    @Override
    public void onTrack(TrackingSink sink) {
        // Registers the controls watched for tracking. Unlike fillMainTable, the list includes
        // IDE_NUMBER, fiscal year days, business start/end, the four sums and the asset lines, and
        // it omits the legal-form boxes and the accountant fields.
        sink.track(Annexe060Fields.COMPANY_NAME);
        sink.track(Annexe060Fields.COMPANY_NAME_ADDITION);
        sink.track(Annexe060Fields.COMPANY_STREET);
        sink.track(Annexe060Fields.IDE_NUMBER);
        sink.track(Annexe060Fields.COMPANY_DOMICILE);
        sink.track(Annexe060Fields.COMPANY_CANTON);
        sink.track(Annexe060Fields.BUSINESS_TYPE);
        sink.track(Annexe060Fields.EMPLOYEE_COUNT);
        sink.track(Annexe060Fields.BOOKKEEPING_TYPE);
        sink.track(Annexe060Fields.BOOKKEEPING_TYPE);
        sink.track(Annexe060Fields.FISCAL_YEAR_START);
        sink.track(Annexe060Fields.FISCAL_YEAR_END);
        sink.track(Annexe060Fields.FISCAL_YEAR_DAYS);
        sink.track(Annexe060Fields.BUSINESS_START);
        sink.track(Annexe060Fields.BUSINESS_END);
        sink.track(Annexe060Fields.INCOME_SUM);
        sink.track(Annexe060Fields.WEALTH_SUM);
        sink.track(Annexe060Fields.CAPITAL_SUM);
        sink.track(Annexe060Fields.PROFIT_SUM);
        sink.track(Annexe060Fields.DETAIL_TABLE);
        sink.track(Annexe060Fields.LAND);
        sink.track(Annexe060Fields.BUILDINGS);
        sink.track(Annexe060Fields.MACHINERY);
        sink.track(Annexe060Fields.VEHICLES);
        sink.track(Annexe060Fields.FURNITURE);
        sink.track(Annexe060Fields.OTHER_ASSETS);
        sink.track(Annexe060Fields.ACTIVITY_ENDED);
        sink.track(Annexe060Fields.NO_INCOME);
    }

    @Override
    public void onClose() {
        // The Defaults built from the current values is cast to ProblemCondition and set as the
        // index of every problem below, so it must implement that interface or each cast fails.
        Defaults d = new Defaults(getValues());

        // One status-data check is shared as the required condition by the four page-1 field
        // problems and by the legal-form problem.
        RequiredCheck nonempty = new RequiredCheck(getStatusData());
        {
            // Raison sociale
            ProblemBuilder builder = new ProblemBuilder();
            builder.addRequired(nonempty);
            builder.addConditional(new ConditionalCheck(
                    getControl(Annexe060Fields.COMPANY_NAME), false, false));
            builder.setIndex((ProblemCondition) d);
            builder.setDescription("Annexe 6, " + getActivityLabel(getKind())
                            + ", page 1, Renseignements concernant l'enterprise - \"Raison sociale\" non remplie.");
            addProblem(builder);
        }
        {
            // Domicile de l'entreprise
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 1, Renseignements concernant l'enterprise - \"Domicile de l'entreprise\" non rempli.");
            builder.addRequired(nonempty);
            builder.addConditional(new ConditionalCheck(getControl(Annexe060Fields.COMPANY_DOMICILE), false, false));
            builder.setIndex((ProblemCondition) d);
            addProblem(builder);
        }
        {
            // D\u00E9but d'execice
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 1, Renseignements concernant l'enterprise - \"D\u00E9but d'execice\" non remplie.");
            builder.addRequired(nonempty);
            builder.addConditional(new ConditionalCheck(getControl(Annexe060Fields.FISCAL_YEAR_START), false, false));
            builder.setIndex((ProblemCondition) d);
            addProblem(builder);
        }
        {
            // Fin d'execice
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 1, Renseignements concernant l'enterprise - \"Fin d'execice\" non remplie.");
            builder.addRequired(nonempty);
            builder.addConditional(new ConditionalCheck(getControl(Annexe060Fields.FISCAL_YEAR_END), false, false));
            builder.setIndex((ProblemCondition) d);
            addProblem(builder);
        }

        // determine the business year material value at year end
        {
            // Fortune pour la ligne 1
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 2, D\u00E9termination de la fortune - Ligne 1 pour la fortune non remplie.");
            // The wealth-line problem does not use the status check. It uses two required checks:
            // ACTIVITY_ENDED alone, and assets total, debts total and ACTIVITY_ENDED together.
            builder.addRequired(new RequiredCheck(getControl(Annexe060Fields.ACTIVITY_ENDED)));
            builder.addRequired(new RequiredCheck(getControl(Annexe060Fields.ASSETS_TOTAL),
                            getControl(Annexe060Fields.DEBTS_TOTAL),
                            getControl(Annexe060Fields.ACTIVITY_ENDED)));
            builder.addConditional(new ConditionalCheck(getControl(Annexe060Fields.WEALTH_LINE_1), false, false));
            builder.setIndex((ProblemCondition) d);
            addProblem(builder);
        }

        // determine the earning for the business year
        {
            // Revenu pour la ligne 1
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 2, D\u00E9termination du revenu - Ligne 1 pour le revenu non remplie.");
            // The income-line problem depends on NO_INCOME and ACTIVITY_ENDED. Its
            // ConditionalCheck is the only one here with true as the third argument.
            builder.addRequired(new RequiredCheck(new CellValue[] {
                    getControl(Annexe060Fields.NO_INCOME), getControl(Annexe060Fields.ACTIVITY_ENDED)}));
            builder.addConditional(new ConditionalCheck(getControl(Annexe060Fields.INCOME_LINE_1), false, true));
            builder.setIndex((ProblemCondition) d);
            addProblem(builder);
        }

        {
            // IDE
            ProblemBuilder builder = new ProblemBuilder();
            builder
                    .addToggle(new ToggleCheck(getControl(Annexe060Fields.IDE_NUMBER), false));
            builder.setIndex((ProblemCondition) d);
            builder.setBinding(buildIdeError());
            addProblem(builder);
        }

        // Only kinds 3 and 7 get the legal-form problem, an AmountCheck over the three partnership
        // boxes. No other kind has a case, so the switch adds nothing for them.
        switch (getKind()) {
        case 3:
        case 7:
            // Nature juridique
            ProblemBuilder builder = new ProblemBuilder("Annexe 6, " + getActivityLabel(getKind())
                    + ", page 1, Nature juridique non remplie.");
            builder.addRequired(nonempty);
            builder.setIndex((ProblemCondition) d);
            builder.addAmount(new AmountCheck(new AmountValue[] {
                            getControl(Annexe060Fields.LEGAL_FORM_GENERAL_PARTNERSHIP),
                            getControl(Annexe060Fields.LEGAL_FORM_LIMITED_PARTNERSHIP),
                            getControl(Annexe060Fields.LEGAL_FORM_SIMPLE_PARTNERSHIP)}));
            addProblem(builder);
            break;
        }
    }

    /**
     * Returns the French activity label used in every message. Kinds 0 and 8 give the same text,
     * and any other value gives "", so messages still build, just without a label.
     */
    private String getActivityLabel(int kind) {
        String label = "";
        switch (kind) {
        case 0:
            label = "Activit\u00E9 principale (contribuable)";
            break;
        case 1:
            label = "Activit\u00E9 principale hors du canton (contribuable)";
            break;
        case 2:
            label = "Activit\u00E9 accessoire (contribuable)";
            break;
        case 3:
            label = "Soci\u00E9t\u00E9s (contribuable)";
            break;
        case 4:
            label = "Activit\u00E9 principale (\u00E9pouse)";
            break;
        case 5:
            label = "Activit\u00E9 principale hors du canton (\u00E9pouse)";
            break;
        case 6:
            label = "Activit\u00E9 accessoire (\u00E9pouse)";
            break;
        case 7:
            label = "Soci\u00E9t\u00E9s (\u00E9pouse)";
            break;
        case 8:
            label = "Activit\u00E9 principale (contribuable)";
            break;
        default:
            break;
        }
        return label;
    }

    public void fillFromDeclaration(FormHelper sh, FormSection src,
            FormViewListener view) {
        // A null section does nothing at all. Records 0 and 1 are read independently: a missing
        // record skips only its own page, and sh is reset before each record.
        if (src != null) {
            SectionRecord record = src.getRecord(0);
            if (record != null) {
                sh.reset();
                sh.setValue(getControl(Annexe060Fields.FISCAL_YEAR_START), record.getValue("A004"));
                sh.setValue(getControl(Annexe060Fields.FISCAL_YEAR_END), record.getValue("A006"));
                // Rules are applied straight after the two dates are set, in the same position as
                // in fillMainTable.
                ColumnRules.applyRules(getControl(Annexe060Fields.FISCAL_YEAR_START));
                ColumnRules.applyRules(getControl(Annexe060Fields.FISCAL_YEAR_END));
                sh.setValue(getControl(Annexe060Fields.COMPANY_NAME), record.getValue("A002"));
                sh.setValue(getControl(Annexe060Fields.COMPANY_NAME_ADDITION), record.getValue("A030"));
                sh.setValue(getControl(Annexe060Fields.COMPANY_DOMICILE), record.getValue("A005"));
                // The canton code A025 is translated through the ReferenceCodes lookup, and the
                // raw text is kept when no mapping exists. If A025 is absent, the canton control
                // is not touched.
                FieldValue fieldValue = record.getValue("A025");
                if (fieldValue != null) {
                    String value = fieldValue.getText();
                    String mapped = ReferenceCodes.get().lookup(value);
                    sh.setValueText(getControl(Annexe060Fields.COMPANY_CANTON), (mapped != null) ? mapped : value);
                }
                sh.setValue(getControl(Annexe060Fields.COMPANY_STREET), record.getValue("A003"));
                sh.setValue(getControl(Annexe060Fields.BUSINESS_TYPE), record.getValue("A007"));
                sh.setValue(getControl(Annexe060Fields.EMPLOYEE_COUNT), record.getValue("A008"));
                sh.setValue(getControl(Annexe060Fields.BOOKKEEPING_TYPE), record.getValue("A009"));
                sh.setValue(getControl(Annexe060Fields.LEGAL_FORM_GENERAL_PARTNERSHIP),
                            record.getValue("A011"));
                sh.setValue(getControl(Annexe060Fields.LEGAL_FORM_LIMITED_PARTNERSHIP),
                            record.getValue("A012"));
                sh.setValue(getControl(Annexe060Fields.LEGAL_FORM_SIMPLE_PARTNERSHIP),
                            record.getValue("A026"));
                sh.setValue(getControl(Annexe060Fields.NET_INCOME),
                            record.getValue("R1001"));
                sh.setValue(getControl(Annexe060Fields.NET_WEALTH),
                            record.getValue("R1003"));
                sh.setValue(getControl(Annexe060Fields.OWN_CAPITAL),
                            record.getValue("R1005"));
                sh.setValue(getControl(Annexe060Fields.TAXABLE_PROFIT),
                            record.getValue("R1007"));
                sh.setValue(getControl(Annexe060Fields.DETAIL_TABLE),
                            record.getValue("A032"));
                // Called only after all page-1 values are set, with page 1 and the current kind.
                fillKindSection(sh, 1, getKind());
            }
            record = src.getRecord(1);
            if (record != null) {
                sh.reset();
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_NAME),
                            record.getValue("A000"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_PHONE),
                            record.getValue("A006"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_STREET),
                            record.getValue("A001"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_ZIP),
                            record.getValue("A002"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_CITY),
                            record.getValue("A003"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_EMAIL),
                            record.getValue("A004"));
                sh.setValue(getControl(Annexe060Fields.ACCOUNTANT_REMARK),
                            record.getValue("A005"));
                fillKindSection(sh, 2, getKind());
            }
        }
    }

    private Binding buildIdeError() {
        // Unlike the plain descriptions in onClose, this text goes to a Binding with the IDE
        // control as its {0} argument, and each apostrophe is written as a doubled ''.
        return new Binding("Annexe 6, " + getActivityLabel(getKind())
                + ", page 1, Renseignements concernant l''enterprise - "
                + "Votre No IDE n''est pas correct : {0}", getControl(Annexe060Fields.IDE_NUMBER));
    }

    @Override
    public String getNamespace() {
        // The kind is part of the namespace, e.g. "Annexe060_3", so each kind keeps its own
        // namespace.
        return "Annexe060_" + getKind();
    }

    @Override
    public boolean isForcedVisible() {
        // True only for kinds 4 to 7, the "(épouse)" kinds in getActivityLabel; kind 8 and the
        // others return false.
        return getKind() >= 4 && getKind() <= 7;
    }
}
