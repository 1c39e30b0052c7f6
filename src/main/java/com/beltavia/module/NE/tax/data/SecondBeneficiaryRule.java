/*
 * Builds per-row rules for care table 2 of an Annexe9Sheet, the mirror of SecondAmountRule.
 * create(offset) returns a rule that fires when the amount cell of that row changes and checks the
 * beneficiary cell of the same row for emptiness. It shares the Defaults row index from onClose
 * and reports row offset plus one through owner.rowError.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CellValue;
import unnamed.Defaults;
import unnamed.EmptyCheck;
import unnamed.FieldTrigger;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.ValidationRule;

class SecondBeneficiaryRule implements RowRuleFactory {

    final Defaults rule;

    final Annexe9Sheet owner;

    SecondBeneficiaryRule(Annexe9Sheet owner, Defaults rule) {
        this.owner = owner;
        this.rule = rule;
    }

    public Problem create(int offset) {

        ValidationRule ruleSet = new ValidationRule();
        ruleSet
                .setTriggers(new FieldTrigger(new CellValue[] { owner.getField(Annexe9SheetKey.CARE_TABLE_2).getCell(
                        offset, Annexe9SheetKey.AMOUNT_COLUMN_2) }));
        ruleSet
                .setEmptyCheck(new EmptyCheck(owner.getField(Annexe9SheetKey.CARE_TABLE_2).getCell(offset,
                        Annexe9SheetKey.BENEFICIARY_COLUMN_2), false, false));
        ruleSet.setRowIndex((RowIndex) rule);

        // Binds the rule to this single row, so each row of the table gets its own rule.
        ruleSet.setRow(offset);
        ruleSet.setMessage(owner.rowError("Annexe 9, feuille {0}, Frais de garde  - B\u00e9n\u00e9ficiaire non rempli",
                offset));

        return ruleSet;

    }

}
