package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the taxpayer's A021 table: the base must be filled once another cell of the row
 * is. The row is shown 1-based.
 */
class TaxpayerA021BaseCheck implements RowRuleFactory {

	final Annexe020 form;

	TaxpayerA021BaseCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.TP_TABLE_A021);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 1, Contribuable, Frais de d\u00e9placement, en ligne {0} - \"Base\" non remplie", rowIndex),
			t.cell(rowIndex, Annexe020Keys.TP_A021_BASE),
			t.cell(rowIndex, Annexe020Keys.TP_A021_DESCRIPTION),
			t.cell(rowIndex, Annexe020Keys.TP_A021_DETAIL),
			t.cell(rowIndex, Annexe020Keys.TP_A021_QUANTITY),
			t.cell(rowIndex, Annexe020Keys.TP_A021_RATE));
	}
}
