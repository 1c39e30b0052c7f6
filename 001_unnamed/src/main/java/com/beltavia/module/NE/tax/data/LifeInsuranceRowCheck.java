package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the life insurance table: the year must be filled once the policy, the tax
 * value or the amount is (rows before 2012 are dropped by year). The row is shown 1-based.
 */
class LifeInsuranceRowCheck implements RowRuleFactory {

	final Annexe020 form;

	LifeInsuranceRowCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.LIFE_INSURANCE_TABLE);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 2, Assurance vie, en ligne {0} - \"Ann\u00e9e\" non remplie", rowIndex),
			t.cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_YEAR),
			t.cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_POLICY),
			t.cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_TAX_VALUE),
			t.cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_AMOUNT));
	}
}
