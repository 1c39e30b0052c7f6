package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the taxpayer's meals table: the flat rate must be chosen once the days are
 * filled. The row is shown 1-based.
 */
class TaxpayerMealsFlatRateCheck implements RowRuleFactory {

	final Annexe020 form;

	TaxpayerMealsFlatRateCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.TP_MEALS_TABLE);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 1, Contribuable, Repas pris hors du domicile, en ligne {0}, Colonne 2 - \"Forfait\" non rempli ou Colonne 1 - \"Jours\" remplie \u00e0 tort.", rowIndex),
			t.cell(rowIndex, Annexe020Keys.TP_MEALS_FLAT_RATE),
			t.cell(rowIndex, Annexe020Keys.TP_MEALS_DAYS));
	}
}
