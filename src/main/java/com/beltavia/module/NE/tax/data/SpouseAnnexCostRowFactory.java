/*
 * Builds, per row of the spouse's maintenance-cost table of an out-of-canton building, a rule that
 * at least one of the three cost cells be filled once the date, company, description or remark of
 * that row is. It pairs with the company rule, which is built the same way over the same table.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ValidationRule;
import unnamed.AnyFilledCondition;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;
import unnamed.CellValue;
import unnamed.OneOfRequiredCheck;

class SpouseAnnexCostRowFactory implements RowRuleFactory {
	final Defaults builder;
	final SpouseAnnex051d owner;

	SpouseAnnexCostRowFactory(SpouseAnnex051d owner, Defaults builder) {
		this.owner = owner;
		this.builder = builder;
	}


	public Problem createRule(int row) {
		final ValidationRule problem4 = new ValidationRule();
		// Only the four non-cost cells trigger the rule, so a row holding nothing but a cost
		// passes.
		problem4.when(new AnyFilledCondition(new CellValue[]{
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.invoiceDate),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.company),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.workDescription),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.remark)
		}));
		// One filled cost suffices: a row with a date and only an energy-saving cost passes.
		problem4.require(new OneOfRequiredCheck(new CellValue[]{
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.improvementCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.energySavingCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.maintenanceCost)
		}));
		// The builder must implement RowIndex, or this cast throws ClassCastException.
		problem4.useRowIndex((RowIndex) builder);
		problem4.setRow(row);
		// {0} is the owner's building index and {1} the row as passed in.
		problem4.setMessage(owner.newRowError("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 6, 7 ou 8 - \"Dépenses d''amélioration\", \"économie d''énergie\" ou \"entretien\" non remplies",
				owner.getIndex(), row));

		return problem4;
	}
}
