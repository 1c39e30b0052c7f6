package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;

/**
 * Per-row rule of the spouse's canteen table: the flat rate must be chosen once the days are
 * filled. The row is shown 1-based.
 */
class SpouseCanteenFlatRateCheck implements RowRuleFactory {

	final Annexe020 form;

	SpouseCanteenFlatRateCheck(Annexe020 form) {
		this.form = form;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(Annexe020Keys.SP_CANTEEN_TABLE);
		return FieldRule.forRow(rowIndex, form.newRowMessage(
			"Annexe 2, page 1, Conjoint, Repas en cantine, en ligne {0}, Colonne 2 - \"Forfait\" non rempli ou Colonne 1 - \"Jours\" remplie \u00e0 tort.", rowIndex),
			t.cell(rowIndex, Annexe020Keys.SP_CANTEEN_FLAT_RATE),
			t.cell(rowIndex, Annexe020Keys.SP_CANTEEN_DAYS));
	}
}
