/*
 * Models one sheet of child-care entries whose layout depends on its index among the sheets.
 * onReset shows the first-sheet fields only on sheet 0, then configureEntries sets a form code
 * plus tracking codes and labels on the three care tables of sheets 0 to 2. onShow links four
 * sheet fields to fields of the person module found through TaxData. onClose registers the
 * validation rules: for each of three children an age check and mutual empty checks between first
 * name, birth date and care data, plus per-row rules on the care tables built by the rule factory
 * classes. Every message goes through rowError, which turns a zero-based number into a one-based
 * one.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AgeCheck;
import unnamed.AppContext;
import unnamed.Binding;
import unnamed.CellValue;
import unnamed.CodeFormatter;
import unnamed.Defaults;
import unnamed.EmptyCheck;
import unnamed.FieldTrigger;
import unnamed.IntColumn;
import unnamed.RowIndex;
import unnamed.Table;
import unnamed.TableKey;
import unnamed.TableRuleBinder;
import unnamed.TrackingConfiguration;
import unnamed.ValidationRule;
import unnamed.ValueRowBase;

public class Annexe9Sheet extends ValueRowBase {

    private static final Logger logger = Logger.getLogger(Annexe9Sheet.class
            .getName());

    /**
     * The same object as the context given to the constructor, cast once; a context that is not a
     * TaxData makes the constructor throw ClassCastException.
     */
    protected TaxData taxData;

    public Annexe9Sheet(AppContext appContext) {
        super(appContext, (byte) -2);
        this.taxData = (TaxData) appContext;
    }

    public String getCode() {
        return "AKA";
    }

    @Override
    public void setActive(boolean status) {
        // The status argument is ignored: each call marks the same three first-sheet fields
        // persistent, whether the sheet is being activated or deactivated.
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_1).setPersistent(true);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_2).setPersistent(true);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_3).setPersistent(true);
    }

    @Override
    public void onShow() {
        // Runs on every show and pairs each of four person-module fields with the matching sheet
        // field, so the sheet follows the personal data each time it is displayed.
        PersonalDataModule personnalDataModule = taxData.findPersonNode();
        personnalDataModule.link(personnalDataModule
                .firstLinkedField(), getField(Annexe9SheetKey.LINKED_FIELD_1));
        personnalDataModule.link(personnalDataModule
                .secondLinkedField(), getField(Annexe9SheetKey.LINKED_FIELD_2));
        personnalDataModule.link(personnalDataModule
                .thirdLinkedField(), getField(Annexe9SheetKey.LINKED_FIELD_3));
        personnalDataModule.link(personnalDataModule
                .mainLinkedField(), getField(Annexe9SheetKey.LINKED_FIELD_MAIN));
    }

    @Override
    public void onReset() {
        // Sheet 0 shows the five first-sheet fields and hides the follow-up field; every later
        // sheet does the opposite. configureEntries runs after this, so codes and labels are
        // applied on each reset.
        boolean firstNode = getIndex() == 0;
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_1).setVisible(firstNode);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_2).setVisible(firstNode);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_3).setVisible(firstNode);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_4).setVisible(firstNode);
        getField(Annexe9SheetKey.FIRST_SHEET_FIELD_5).setVisible(firstNode);
        getField(Annexe9SheetKey.FOLLOW_UP_SHEET_FIELD).setVisible(!firstNode);
        configureEntries();
    }

    @Override
    public void onClose() {
        // One Defaults instance is shared by every rule built below and is passed as its row
        // index; each cast requires that object to be a RowIndex at runtime.
        Defaults onInactiveRowIndex = new Defaults(this.getOwner());

        // First group: one age check per child birth date, limit 15, triggered only by that birth
        // date.
        ValidationRule ruleSet1 = new ValidationRule();
        ruleSet1.setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_1) }));
        ruleSet1.setAgeCheck(new AgeCheck(getField(Annexe9SheetKey.BIRTH_DATE_1), 15));
        ruleSet1
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet1
                .setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Vous ne pouvez saisir un enfant de plus de 14 ans.",
                        getIndex()));
        addRule(ruleSet1);

        ValidationRule ruleSet1b = new ValidationRule();
        ruleSet1b.setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_2) }));
        ruleSet1b.setAgeCheck(new AgeCheck(getField(Annexe9SheetKey.BIRTH_DATE_2), 15));
        ruleSet1b
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet1b
                .setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Vous ne pouvez saisir un enfant de plus de 14 ans.",
                        getIndex()));
        addRule(ruleSet1b);

        ValidationRule ruleSet1c = new ValidationRule();
        ruleSet1c.setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_3) }));
        ruleSet1c.setAgeCheck(new AgeCheck(getField(Annexe9SheetKey.BIRTH_DATE_3), 15));
        ruleSet1c
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet1c
                .setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Vous ne pouvez saisir un enfant de plus de 14 ans.",
                        getIndex()));
        addRule(ruleSet1c);

        // Second group, in pairs per child: a change to the birth date or the care data requires
        // the first name, and a change to the first name or the care data requires the birth date.
        ValidationRule ruleSet2 = new ValidationRule();
        ruleSet2
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_1), getField(Annexe9SheetKey.CARE_DATA_1) }));
        ruleSet2.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.FIRST_NAME_1), false, true));
        ruleSet2
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2.setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Pr\u00e9nom non rempli",
                getIndex()));
        addRule(ruleSet2);

        ValidationRule ruleSet2b = new ValidationRule();
        ruleSet2b
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_1), getField(Annexe9SheetKey.CARE_DATA_1) }));
        ruleSet2b.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.BIRTH_DATE_1), false, true));
        ruleSet2b
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2b
                .setMessage(rowError("Annexe 9,  feuille {0}, Frais de garde - Date de naissance non remplie",
                        getIndex()));
        addRule(ruleSet2b);

        ValidationRule ruleSet2c = new ValidationRule();
        ruleSet2c
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_2), getField(Annexe9SheetKey.CARE_DATA_2) }));
        ruleSet2c.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.FIRST_NAME_2), false, true));
        ruleSet2c
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2c.setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Pr\u00e9nom non rempli",
                getIndex()));
        addRule(ruleSet2c);

        ValidationRule ruleSet2d = new ValidationRule();
        ruleSet2d
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_2), getField(Annexe9SheetKey.CARE_DATA_2) }));
        ruleSet2d.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.BIRTH_DATE_2), false, true));
        ruleSet2d
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2d
                .setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Date de naissance non remplie",
                        getIndex()));
        addRule(ruleSet2d);

        ValidationRule ruleSet2e = new ValidationRule();
        ruleSet2e
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.BIRTH_DATE_3), getField(Annexe9SheetKey.CARE_DATA_3) }));
        ruleSet2e.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.FIRST_NAME_3), false, true));
        ruleSet2e
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2e.setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Pr\u00e9nom non rempli",
                getIndex()));
        addRule(ruleSet2e);

        ValidationRule ruleSet2f = new ValidationRule();
        ruleSet2f
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_3), getField(Annexe9SheetKey.CARE_DATA_3) }));
        ruleSet2f.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.BIRTH_DATE_3), false, true));
        ruleSet2f
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet2f
                .setMessage(rowError("Annexe 9, feuille {0}, Frais de garde - Date de naissance non remplie",
                        getIndex()));
        addRule(ruleSet2f);

        // Row-level rules: each binder attaches a factory to one care table, and the factory's
        // create(offset) builds a rule for a single row of that table.
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_1))
                .add(new FirstBeneficiaryRule(this, onInactiveRowIndex));
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_2))
                .add(new SecondBeneficiaryRule(this, onInactiveRowIndex));
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_3))
                .add(new ThirdBeneficiaryRule(this, onInactiveRowIndex));

        // Second round of binders on the same three tables, one more factory per table.
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_1))
                .add(new FirstAmountRule(this, onInactiveRowIndex));
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_2))
                .add(new SecondAmountRule(this, onInactiveRowIndex));
        new TableRuleBinder(this, getField(Annexe9SheetKey.CARE_TABLE_3))
                .add(new Annex9PageBuilder(this, onInactiveRowIndex));

        // Third group: a change to the first name or the birth date requires the care data, so
        // together with the second group, filling any one of a child's three fields checks the
        // other two.
        ValidationRule ruleSet4 = new ValidationRule();
        ruleSet4
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_1), getField(Annexe9SheetKey.BIRTH_DATE_1) }));
        ruleSet4.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.CARE_DATA_1), false, true));
        ruleSet4
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet4
                .setMessage(rowError("Annexe 9,  feuille {0}, Frais de garde - Donn\u00e9es manquantes pour les frais de garde",
                        getIndex()));
        addRule(ruleSet4);

        ValidationRule ruleSet4b = new ValidationRule();
        ruleSet4b
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_2), getField(Annexe9SheetKey.BIRTH_DATE_2) }));
        ruleSet4b.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.CARE_DATA_2), false, true));
        ruleSet4b
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet4b
                .setMessage(rowError("Annexe 9,  feuille {0}, Frais de garde - Donn\u00e9es manquantes pour les frais de garde",
                        getIndex()));
        addRule(ruleSet4b);

        ValidationRule ruleSet4c = new ValidationRule();
        ruleSet4c
                .setTriggers(new FieldTrigger(new CellValue[] { getField(Annexe9SheetKey.FIRST_NAME_3), getField(Annexe9SheetKey.BIRTH_DATE_3) }));
        ruleSet4c.setEmptyCheck(new EmptyCheck(getField(Annexe9SheetKey.CARE_DATA_3), false, true));
        ruleSet4c
                .setRowIndex((RowIndex) onInactiveRowIndex);
        ruleSet4c
                .setMessage(rowError("Annexe 9,  feuille {0}, Frais de garde - Donn\u00e9es manquantes pour les frais de garde",
                        getIndex()));
        addRule(ruleSet4c);

    }

    /**
     * Adds one so a zero-based number prints one-based: sheet index 0 gives "feuille 1". The rule
     * factories pass their row offset here instead, so in their messages {0} shows the row offset
     * plus one.
     */
    final Binding rowError(String template, int rowNumber) {
        return new Binding(template, new IntColumn("row",
                rowNumber + 1));
    }

    @Override
    public String getAnnexeCode() {
        // Uses the raw zero-based index, unlike rowError: the third sheet gives "Annexe090_2".
        return "Annexe090_" + getIndex();
    }

    @Override
    public void onTrack(TrackingConfiguration trackingCodeConfiguration) {
        // Excludes three fields from tracking for this sheet.
        trackingCodeConfiguration.setTracked(Annexe9SheetKey.UNTRACKED_FIELD_1,
                false);
        trackingCodeConfiguration.setTracked(Annexe9SheetKey.UNTRACKED_FIELD_2,
                false);
        trackingCodeConfiguration.setTracked(Annexe9SheetKey.UNTRACKED_FIELD_3,
                false);
    }

    private void configureEntries() {
        // Sheets 0, 1 and 2 get the form number 1, 5 or 9 passed to CodeFormatter.format. Their
        // care tables are labelled 1 to 3, 4 to 6 and 7 to 9, so numbering continues across
        // sheets, and each table gets a matching tracking code.
        switch (getIndex()) {
        case 0:
            getField(Annexe9SheetKey.FORM_CODE).setFormCode(
                    CodeFormatter.format("140", 1, "101"));

            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setTrackingCode(
                    "140yy02NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setLabel("Frais de garde 1");

            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setTrackingCode(
                    "140yy03NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setLabel("Frais de garde 2");

            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setTrackingCode(
                    "140yy04NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setLabel("Frais de garde 3");
            break;
        case 1:
            getField(Annexe9SheetKey.FORM_CODE).setFormCode(
                    CodeFormatter.format("140", 5, "101"));

            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setTrackingCode(
                    "140yy06NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setLabel("Frais de garde 4");

            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setTrackingCode(
                    "140yy07NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setLabel("Frais de garde 5");

            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setTrackingCode(
                    "140yy08NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setLabel("Frais de garde 6");
            break;
        case 2:
            getField(Annexe9SheetKey.FORM_CODE).setFormCode(
                    CodeFormatter.format("140", 9, "101"));

            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setTrackingCode(
                    "140yy10NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_1).getMetadata().setLabel("Frais de garde 7");

            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setTrackingCode(
                    "140yy11NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_2).getMetadata().setLabel("Frais de garde 8");

            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setTrackingCode(
                    "140yy12NE101C");
            getField(Annexe9SheetKey.CARE_TABLE_3).getMetadata().setLabel("Frais de garde 9");
            break;
        default:
            // Any other index only logs a warning and leaves the form code, tracking codes and
            // labels as they were. The exception is created just to carry a stack trace and is not
            // thrown.
            logger
                    .log(Level.WARNING, "Unexpected.",
                            new Exception("Unsupported entry with index '"
                                    + getIndex() + "'."));
        }

    }

    /** A table of the sheet, for example a care table. */
    public Table getTable(TableKey key) {
        return getField(key);
    }
}
