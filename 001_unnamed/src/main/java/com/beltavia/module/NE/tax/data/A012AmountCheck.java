package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the A012 table: the amount must be filled once the description or the detail
 * is. The row is shown 1-based.
 */
class A012AmountCheck implements RowRuleFactory {

	final Annexe020 form;

	A012AmountCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.TABLE_A012);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 2, en ligne {0} - \"Montant\" non rempli", rowIndex),
			t.cell(rowIndex, Annexe020Keys.A012_AMOUNT),
			t.cell(rowIndex, Annexe020Keys.A012_DESCRIPTION),
			t.cell(rowIndex, Annexe020Keys.A012_DETAIL));
	}
}
