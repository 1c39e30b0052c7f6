/*
 * For one row of a SpouseAnnex051d page's maintenance table, builds a rule that fires once the
 * row's invoice date, company, invoice amount or work description is filled. It then demands at
 * least one of the improvement, energy-saving or maintenance cost cells. Each buildRow call
 * returns a new rule bound to the given row and to the shared context.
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

class HorsCantonImprovementRow implements RowRuleFactory
{
	final SpouseAnnex051d table;
	final Defaults context;

	HorsCantonImprovementRow(SpouseAnnex051d table, Defaults context)
	{
		this.table = table;
		this.context = context;
	}

	public Problem buildRow(int row)
	{
		FieldRule constraints = new FieldRule();

		// The three cost cells are not triggers, so a row holding only cost amounts does not
		// activate this rule.
		constraints.addCondition(new TriggerFields(
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.INVOICE_DATE), 
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.COMPANY),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.INVOICE_AMOUNT),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.WORK_DESCRIPTION)
		));

		constraints.addAnyRequirement(new RequiredOneOf(new Cell[] {
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.IMPROVEMENT_COSTS),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.ENERGY_SAVING_COSTS),
			table.field(HorsCantonPageFields.MAINTENANCE_TABLE).getCell(row, HorsCantonPageFields.MAINTENANCE_COSTS)}));

		// context is stored as Defaults but cast to RowIndex here, so the object given to the
		// constructor must also be a RowIndex, or this throws ClassCastException.
		constraints.setContext((RowIndex) context);
		constraints.setRow(row);

		// The template's {0} and {1} are filled from the page index and the row passed alongside
		// it.
		constraints.setMessage(table.createRowMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page " +
			"2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 6, 7 ou 8 - " + 
			"\"Dépenses d''amélioration\", \"économie d''énergie\" ou \"entretien\" non remplies",
			table.getIndex(), row));

		return constraints;
	}
}
