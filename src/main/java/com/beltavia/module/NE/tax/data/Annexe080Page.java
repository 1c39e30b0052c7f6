/*
 * Manages the annex 8 page: a securities value table plus postal and bank refund details. onReset
 * maps table columns into the DA_1 registry mapping, and onShow binds person fields.
 * onGeneratedChanged relinks the declaration and copies totals from the securities data.
 * fillMainTable writes the table as section 1 and the account fields as section 2, and
 * importFromDeclaration reads them from section "D1V". onClose registers per-row column checks
 * (the Annexe080ColumnNCheck providers, which call back getControl and rowError) along with the
 * IBAN problems and rules.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.ArrayRequiredCheck;
import unnamed.Binding;
import unnamed.BarcodeDataWriter;
import unnamed.CaseFormCallbacks;
import unnamed.CaseFormLifecycle;
import unnamed.CellValue;
import unnamed.ColumnBinder;
import unnamed.ConditionalRequirement;
import unnamed.DocumentWriter;
import unnamed.FieldValue;
import unnamed.FormDataSource;
import unnamed.FormEvent;
import unnamed.FormHelper;
import unnamed.FormId;
import unnamed.FormModule;
import unnamed.FormSection;
import unnamed.FormViewListener;
import unnamed.ImportedValue;
import unnamed.IntColumn;
import unnamed.PageRecord;
import unnamed.ProblemBuilder;
import unnamed.RequiredCheck;
import unnamed.SectionBuilder;
import unnamed.SectionRecord;
import unnamed.Table;
import unnamed.TableValidator;
import unnamed.ValueTable;

public class Annexe080Page extends FormModule
        implements CaseFormCallbacks, CaseFormLifecycle, FormDataSource {

    private static final Logger logger = Logger.getLogger(Annexe080Page.class.getName());
    protected TaxData taxData;

    public Annexe080Page(TaxData taxData) {
        super(taxData, (byte) 5);
        this.taxData = taxData;
    }

    public String getFormCode() {
        return "D1";
    }

    @Override
    public void setActive(boolean active) {}

    @Override
    public void onGeneratedChanged(boolean generated) {
        // Runs on each change of the generated flag. Totals are copied again every time, so they
        // follow the current securities data.
        getControl(Annexe080Fields.DECLARATION_LINK).link(taxData.getDeclaration().origin, generated);
        getControl(Annexe080Fields.TOTAL_FORTUNE).setCellValue(taxData.getSecurities()
                .getTotal(SecuritiesFields.FORTUNE_TOTAL));
        getControl(Annexe080Fields.TOTAL_GROSS_YIELD).setCellValue(taxData.getSecurities()
                .getTotal(SecuritiesFields.YIELD_TOTAL));
    }

    @Override
    public void onShow() {
        PersonalDataModule personData = taxData.findPersonNode();
        personData.bindField(personData.getPostalAccountField(),
                             getControl(Annexe080Fields.POSTAL_ACCOUNT));
        personData.bindField(personData.getBankAccountField(),
                             getControl(Annexe080Fields.BANK_ACCOUNT));
        personData.bindField(personData.getHolderField(),
                             getControl(Annexe080Fields.ACCOUNT_HOLDER));
        personData.bindField(personData.getLocalityField(),
                             getControl(Annexe080Fields.LOCALITY));
        personData.bindField(personData.getPhoneField(), getControl(Annexe080Fields.PHONE));
    }

    public void handleEvent(PageRecord event) {}

    public boolean isSkippable() {
        return false;
    }

    @Override
    public void onReset() {
        // The DA_1 mapping for this page is fetched on every reset. Quantity and code are mapped
        // plainly, label and currency as text, fortune as wealth and gross yield as yield. The
        // other table columns are not mapped here.
        ColumnBinder binder = taxData.getFormRegistry()
                .getMapping(FormId.DA_1, this)
                .getTableMapping(Annexe080Fields.VALUE_TABLE);
        binder.mapColumn(Annexe080Fields.COL_QUANTITY);
        binder.mapTextColumn(Annexe080Fields.COL_LABEL);
        binder.mapTextColumn(Annexe080Fields.COL_CURRENCY);
        binder.mapWealthColumn(Annexe080Fields.COL_FORTUNE);
        binder.mapYieldColumn(Annexe080Fields.COL_GROSS_YIELD);
        binder.mapColumn(Annexe080Fields.COL_CODE);
    }

    @Override
    public BarcodeDataWriter getBarcodeDataWriter2() {
        return new Annexe080Export(this, this, taxData
                .findPersonNode());
    }

    public void fillMainTable(FormModule f, FormViewListener view) {
        DocumentWriter w = getSecondaryHelper(f);
        // The table section writes quantity, security number, label, date, currency, percent and
        // code; fortune, gross yield and withholding tax are not written.
        w.reset();
        SectionBuilder b = new SectionBuilder(w, Annexe080Fields.VALUE_TABLE);
        b.addColumn(Annexe080Fields.COL_QUANTITY);
        b.addColumn(Annexe080Fields.COL_SECURITY_NUMBER);
        b.addColumn(Annexe080Fields.COL_LABEL);
        // For years beyond this constant, only a warning is logged; no further column is added.
        if (AppConfig.get().getYear() > 2012) {
            logger.warning("Enable importing of 'Participation qualifi\u00E9e'.");
        }
        b.addColumn(Annexe080Fields.COL_DATE);
        b.addColumn(Annexe080Fields.COL_CURRENCY);
        b.addColumn(Annexe080Fields.COL_PERCENT);
        b.addColumn(Annexe080Fields.COL_CODE);
        // The writer is allowed only for the duration of build() and is switched back off before
        // the section is emitted.
        w.setAllowed(true);
        b.build();
        w.setAllowed(false);
        addSection(w, 1);
        w.reset();
        w.addField(Annexe080Fields.POSTAL_ACCOUNT_NUMBER);
        w.addField(Annexe080Fields.POSTAL_IBAN);
        w.addField(Annexe080Fields.BANK_NAME);
        w.addField(Annexe080Fields.BANK_IBAN);
        w.addField(Annexe080Fields.BANK_ACCOUNT_NUMBER);
        addSection(w, 2);
    }

    //import declaration-> annexe
    public void importFromDeclaration(FormEvent event, FormViewListener listener) {
        // Without a "D1V" section, nothing is imported into either page.
        FormSection formSection = event.getSection("D1V");
        if (formSection == null) {
            return;
        }
        FormHelper helper = getFormHelper();
        SectionRecord record = formSection.getRecord(0);
        // Section 1 is filled only when record 0 exists, while fillSection(helper, 2) below runs
        // even when record 1 is missing.
        if (record != null) {
            helper.reset();
            importRows(helper, getControl(Annexe080Fields.VALUE_TABLE), record.getValue("N087"));
            fillSection(helper, 1);
        }
        helper.reset();
        record = formSection.getRecord(1);
        if (record != null) {
            helper.setValue(getControl(Annexe080Fields.POSTAL_ACCOUNT_NUMBER),
                            record.getValue("A010"));
            helper.setValue(getControl(Annexe080Fields.POSTAL_IBAN),
                            record.getValue("A012"));
            helper.setValue(getControl(Annexe080Fields.BANK_NAME),
                            record.getValue("A011"));
            helper.setValue(getControl(Annexe080Fields.BANK_IBAN),
                            record.getValue("A015"));
            helper.setValue(getControl(Annexe080Fields.BANK_ACCOUNT_NUMBER),
                            record.getValue("A014"));
        }
        fillSection(helper, 2);
    }

    /**
     * Returns false for a null value or for any exception, including a value that is not a
     * ValueTable; rows already imported before the failure stay in the table.
     */
    private boolean importRows(FormHelper sh, Table t, FieldValue value) {
        if (value == null) {
            return false;
        }
        try {
            ValueTable ft = (ValueTable) value;
            t.setEditable(true);
            // Row i is written at cell index i right after addRow, so the target table is expected
            // to be empty at entry.
            for (int i = 0; i < ft.getRowCount(); ++i) {
                t.addRow();
                int nr = i; // row number
                // Source columns map as 1→quantity, 0→security number, 2→label, 3→date,
                // 4→currency, 7→percent and 9→code. Source columns 5, 6 and 8 are not read.
                sh
                    .setValue(t.getCell(nr, Annexe080Fields.COL_QUANTITY),
                              ft.getValue(i, 1));
                sh.setValue(t.getCell(nr, Annexe080Fields.COL_SECURITY_NUMBER),
                            ft.getValue(i, 0));
                sh.setValue(t.getCell(nr, Annexe080Fields.COL_LABEL),
                            ft.getValue(i, 2));
                sh.setValue(t.getCell(nr, Annexe080Fields.COL_DATE),
                            ft.getValue(i, 3));
                sh.setValue(t.getCell(nr, Annexe080Fields.COL_CURRENCY),
                            ft.getValue(i, 4));
                sh.setValue(t.getCell(nr, Annexe080Fields.COL_PERCENT),
                            ft.getValue(i, 7));
                ImportedValue v = sh.getImportedValue(ft, i, 9);
                // The code cell is set only when an imported value exists, and then with its
                // converted value.
                if (v != null) {
                    t.setCell(nr, Annexe080Fields.COL_CODE, v
                            .getConvertedValue());
                }
            }
            return true;
        } catch (Exception e) {
            logger
                .log(Level.WARNING, "failed to import main table: '" +
                                    t + "'", e);
            return false;
        }
    }

    @Override
    public void onClose() {
        // Four validators on the same table, each with one provider, so each column check yields
        // its own problem per row.
        new TableValidator(this, getControl(Annexe080Fields.VALUE_TABLE))
                .addProvider(new Annexe080Column1Check(this));
        new TableValidator(this, getControl(Annexe080Fields.VALUE_TABLE))
                .addProvider(new Annexe080Column5Check(this));
        new TableValidator(this, getControl(Annexe080Fields.VALUE_TABLE))
                .addProvider(new Annexe080Column6Check(this));
        new TableValidator(this, getControl(Annexe080Fields.VALUE_TABLE))
                .addProvider(new Annexe080Column7Check(this));
        // The refund problem combines a RequiredCheck over refund amount, option and claim with an
        // ArrayRequiredCheck over the postal and bank IBAN controls.
        ProblemBuilder bulder = new ProblemBuilder("Annexe 8, page 2, IBAN postal ou bancaire non rempli");
        bulder.addRequired(new RequiredCheck(getControl(Annexe080Fields.REFUND_AMOUNT),
                getControl(Annexe080Fields.REFUND_OPTION), getControl(Annexe080Fields.REFUND_CLAIM)));
        bulder.addArrayRequired(new ArrayRequiredCheck(new CellValue[]{
                getControl(Annexe080Fields.POSTAL_IBAN), getControl(Annexe080Fields.BANK_IBAN)}));
        addProblem(bulder);
        // Each IBAN control gets its own ConditionalRequirement, using the person node's date
        // source and the "Annexe 8, page 2, " prefix.
        addRule(new ConditionalRequirement(getControl(Annexe080Fields.POSTAL_IBAN), taxData
                .findPersonNode().getDateSource(), true,
                "Annexe 8, page 2, "));
        addRule(new ConditionalRequirement(getControl(Annexe080Fields.BANK_IBAN), taxData
                .findPersonNode().getDateSource(), true,
                "Annexe 8, page 2, "));
    }

    final Binding rowError(String text, int row) {
        // Adds 1 to the zero-based row for display, so row 4 shows as 5.
        return new Binding(text, new IntColumn("row", row + 1));
    }

    @Override
    public String getNamespace() {
        return "Annexe080";
    }
}
