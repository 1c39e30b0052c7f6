/*
 * Supplies a per-row rule for a SpouseAnnex051d page's maintenance table. Once the row's company,
 * any of the three cost cells, the work description or the invoice amount is filled, the row's
 * invoice date must be filled too. Each buildRow call returns a new rule tied to that row and to
 * the shared context.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.FieldRule;
import unnamed.TriggerFields;
import unnamed.RequiredField;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;

class HorsCantonMaintenanceRow implements RowRuleFactory
{
	final SpouseAnnex051d table;
	final Defaults context;

	HorsCantonMaintenanceRow(SpouseAnnex051d table, Defaults context)
	{
		this.table = table;
		this.context = context;
	}

	public Problem buildRow(int row)
	{
		FieldRule constraints = new FieldRule();

		// The invoice date is left out of the triggers, so a completely blank row raises nothing.
		constraints.addCondition(new TriggerFields(
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.COMPANY),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.IMPROVEMENT_COSTS),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.ENERGY_SAVING_COSTS),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.MAINTENANCE_COSTS),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.WORK_DESCRIPTION),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.INVOICE_AMOUNT)));

		constraints.addRequirement(new RequiredField(table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.INVOICE_DATE), false, false));
		// The Defaults object must also be a RowIndex for this cast to succeed; otherwise
		// ClassCastException is thrown while the rule is built.
		constraints.setContext((RowIndex) context);
		constraints.setRow(row);

		constraints.setMessage(table.createRowMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page " +
			"2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 3 - \"Entreprise\" non remplie", 
			table.getIndex(), row));

		return constraints;
	}
}
