/*
 * Builds, for one row of the life-insurance table, a rule combining an empty-check on its tax
 * value with a filled-check on its amount. The rule is tied to that row, and its message gives the
 * one-based row number through Annexe020.newRowMessage. Annexe020.onClose registers it through a
 * RowRuleBinder.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.CellValue;
import unnamed.EmptyCondition;
import unnamed.FilledCondition;
import unnamed.RowRuleFactory;
import unnamed.Rule;
import unnamed.ValidationRule;

class LifeInsuranceValueCheck implements RowRuleFactory {

	final Annexe020 form;
	
	LifeInsuranceValueCheck(Annexe020 form) {
		this.form = form;
	}
	
	public Rule createRow(int rowIndex) {
		ValidationRule r = new ValidationRule();
		r.addCondition(new EmptyCondition(new CellValue[] {
			form.table_(Annexe020Keys.LIFE_INSURANCE_TABLE).cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_TAX_VALUE)}));
		r.addCondition(new FilledCondition(
			form.table_(Annexe020Keys.LIFE_INSURANCE_TABLE).cell(rowIndex, Annexe020Keys.LIFE_INSURANCE_AMOUNT), false, false));
		r.setRow(rowIndex);
		r.setMessage(form.newRowMessage(
			"Annexe 2, page 2, Assurance vie, en ligne {0}, Colonne 4 - \"Valeur fiscale\" non remplie", rowIndex));
		
		return r;
	}
}
