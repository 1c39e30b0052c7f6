/*
 * Per-row rule for a NeuchatelAnnexPage's maintenance table: once the row's company, any of the
 * three cost cells, the work description or the invoice amount is filled, the invoice date must be
 * filled too. It is installed by buildAnnexRows with the page's shared Defaults, and each buildRow
 * call returns a new rule for the given row.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.TriggerFields;
import unnamed.RequiredField;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;

class NeuchatelMaintenanceDateRow implements RowRuleFactory
{
	final NeuchatelAnnexPage page;
	final Defaults context;

	NeuchatelMaintenanceDateRow(NeuchatelAnnexPage page, Defaults context)
	{
		this.page = page;
		this.context = context;
	}

	public Problem buildRow(int row)
	{
		FieldRule constraints = new FieldRule();

		// The invoice date is not among the triggers, so an untouched row raises nothing, while
		// entering any other value in the row makes the date mandatory.
		constraints.addCondition(new TriggerFields(
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.COMPANY),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.IMPROVEMENT_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.ENERGY_SAVING_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.MAINTENANCE_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.WORK_DESCRIPTION),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.INVOICE_AMOUNT)));

		constraints.addRequirement(new RequiredField(page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.INVOICE_DATE), false, false));
		// The cast requires the shared Defaults object to also be a RowIndex; setRow then ties the
		// rule to this row.
		constraints.setContext((RowIndex) context);
		constraints.setRow(row);

		constraints.setMessage(page.createRowMessage("Annexe 5.1, Epouse, Neuchâtel, Immeuble{0}, " +
			"page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 2 - \"Date " +
			"facture\" non remplie", page.getIndex(), row));

		return constraints;
	}
}
