/*
 * Builds, for one row of the SP_ canteen table, a rule combining an empty-check on the days cell
 * with a filled-check on the flat-rate cell. The rule is tied to that row, and its message gives
 * the one-based row number through Annexe020.newRowMessage. Annexe020.onClose registers it through
 * a RowRuleBinder.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CellValue;
import unnamed.EmptyCondition;
import unnamed.FilledCondition;
import unnamed.RowRuleFactory;
import unnamed.Rule;
import unnamed.ValidationRule;

class SpouseCanteenCheck implements RowRuleFactory {

	final Annexe020 form;
	
	SpouseCanteenCheck(Annexe020 form) {
		this.form = form;
	}
	
	public Rule createRow(int rowIndex) {
		ValidationRule r = new ValidationRule();
		r.addCondition(new EmptyCondition(new CellValue[] {
			form.table_(Annexe020Keys.SP_CANTEEN_TABLE).cell(rowIndex, Annexe020Keys.SP_CANTEEN_DAYS)}));
		r.addCondition(new FilledCondition(
			form.table_(Annexe020Keys.SP_CANTEEN_TABLE).cell(rowIndex, Annexe020Keys.SP_CANTEEN_FLAT_RATE), false, false));
		r.setRow(rowIndex);
		r.setMessage(form.newRowMessage(
			"Annexe 2, page 1, Conjoint, Repas en cantine, en ligne {0}, Colonne 1 - \"Jours\" non remplie ou Colonne 2 - \"Forfait\" remplie \u00e0 tort.", rowIndex));
		
		return r;
	}
}
