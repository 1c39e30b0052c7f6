package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the spouse's meals table: the days must be filled once the flat rate is. The
 * row is shown 1-based.
 */
class SpouseMealsCheck implements RowRuleFactory {

	final Annexe020 form;

	SpouseMealsCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.SP_MEALS_TABLE);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 1, Conjoint, Repas pris hors du domicile, en ligne {0}, Colonne 1 - \"Jours\" non remplie ou Colonne 2 - \"Forfait\" remplie \u00e0 tort.", rowIndex),
			t.cell(rowIndex, Annexe020Keys.SP_MEALS_DAYS),
			t.cell(rowIndex, Annexe020Keys.SP_MEALS_FLAT_RATE));
	}
}
