package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the spouse's A024 table: the base must be filled once another cell of the row
 * is. The row is shown 1-based.
 */
class SpouseA024BaseCheck implements RowRuleFactory {

	final Annexe020 form;

	SpouseA024BaseCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.SP_TABLE_A024);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 1, Conjoint, Frais de d\u00e9placement, en ligne {0} - \"Base\" non remplie", rowIndex),
			t.cell(rowIndex, Annexe020Keys.SP_A024_BASE),
			t.cell(rowIndex, Annexe020Keys.SP_A024_DESCRIPTION),
			t.cell(rowIndex, Annexe020Keys.SP_A024_DETAIL),
			t.cell(rowIndex, Annexe020Keys.SP_A024_QUANTITY),
			t.cell(rowIndex, Annexe020Keys.SP_A024_RATE));
	}
}
