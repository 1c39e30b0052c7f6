/*
 * Per-row rule for a NeuchatelAnnexPage's maintenance table: once the row's invoice date, any of
 * the three cost cells, the work description or the invoice amount is filled, the company cell
 * must be filled. It is installed by buildAnnexRows, and buildRow creates a new rule for each row
 * index.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.TriggerFields;
import unnamed.RequiredField;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;

class NeuchatelMaintenanceCompanyRow implements RowRuleFactory
{
	final NeuchatelAnnexPage page;
	final Defaults context;

	NeuchatelMaintenanceCompanyRow(NeuchatelAnnexPage page, Defaults context)
	{
		this.page = page;
		this.context = context;
	}

	public Problem buildRow(int row)
	{
		FieldRule constraints = new FieldRule();

		// The company cell is not a trigger, so a blank row raises nothing. This list differs from
		// the date rule's only in having the invoice date where that rule has the company.
		constraints.addCondition(new TriggerFields(
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.INVOICE_DATE), 
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.IMPROVEMENT_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.ENERGY_SAVING_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.MAINTENANCE_COSTS),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.WORK_DESCRIPTION),
			page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.INVOICE_AMOUNT)
		));

		constraints.addRequirement(new RequiredField(page.field(NeuchatelPageFields.MAINTENANCE_TABLE).getCell(row, NeuchatelPageFields.COMPANY), false, false));

		// The cast requires the shared Defaults object to also be a RowIndex; setRow then ties the
		// rule to this row.
		constraints.setContext((RowIndex) context);
		constraints.setRow(row);

		constraints.setMessage(page.createRowMessage("Annexe 5.1, Epouse, Neuchâtel, Immeuble{0}, " +
			"page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 3 - \"Entreprise\" non remplie", 
			page.getIndex(), row));

		return constraints;
	}
}
