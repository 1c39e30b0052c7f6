/*
 * Per-row rule for a NeuchatelAnnexPage's maintenance table, installed by buildAnnexRows with the
 * page's shared Defaults. When the row's company, any cost cell, the work description or the
 * invoice amount is filled, at least one of the improvement, energy-saving or maintenance cost
 * cells must hold a value. buildRow returns a new rule for each row index it receives.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.TriggerFields;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;
import unnamed.Cell;
import unnamed.RequiredOneOf;

class NeuchatelImprovementRow implements RowRuleFactory
{
	final NeuchatelAnnexPage page;
	final Defaults context;

	NeuchatelImprovementRow(NeuchatelAnnexPage page, Defaults context)
	{
		this.page = page;
		this.context = context;
	}

	public Problem buildRow(int row)
	{
		FieldRule constraints = new FieldRule();

		// The cost cells are both triggers and requirement, so filling one of them also satisfies
		// the rule. The rule can only fail when company, description or amount is filled while all
		// three costs are empty.
		constraints.addCondition(new TriggerFields(
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.COMPANY),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.IMPROVEMENT_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.ENERGY_SAVING_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.MAINTENANCE_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.WORK_DESCRIPTION),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.INVOICE_AMOUNT)));

		constraints.addAnyRequirement(new RequiredOneOf(new Cell[] {
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.IMPROVEMENT_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.ENERGY_SAVING_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.MAINTENANCE_COSTS)}));

		// The shared Defaults object must also be a RowIndex for this cast to succeed.
		constraints.setContext((RowIndex) context);
		constraints.setRow(row);

		constraints.setMessage(page.createRowMessage("Annexe 5.1, Epouse, Neuchâtel, Immeuble {0}, " +
			"page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 6, 7 ou 8 - " + 
			"\"Dépenses d''amélioration\", \"économie d''énergie\" ou \"entretien\" non remplies",
			page.getIndex(), row));

		return constraints;
	}
}
