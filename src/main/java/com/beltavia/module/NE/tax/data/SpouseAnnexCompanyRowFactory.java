/*
 * Builds, per row of the spouse's maintenance-cost table of an out-of-canton building, a rule that
 * the company cell must be filled once any other listed cell of that row is. The owner supplies
 * the table, the building index and the message; the builder supplies the row index the rule
 * reports against.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ValidationRule;
import unnamed.AnyFilledCondition;
import unnamed.RequiredFieldCheck;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.RowRuleFactory;
import unnamed.Defaults;
import unnamed.CellValue;

class SpouseAnnexCompanyRowFactory implements RowRuleFactory {
	final Defaults builder;
	final SpouseAnnex051d owner;

	SpouseAnnexCompanyRowFactory(SpouseAnnex051d owner, Defaults builder) {
		this.owner = owner;
		this.builder = builder;
	}

	public Problem createRule(int row) {
		final ValidationRule problem3 = new ValidationRule();
		// The triggers are every checked cell of the row but the company itself, so an empty row
		// is never flagged and a row holding only a company passes.
		problem3.when(new AnyFilledCondition(new CellValue[]{
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.invoiceDate),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.improvementCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.energySavingCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.maintenanceCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.workDescription),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.remark)
		}));
		problem3.require(new RequiredFieldCheck(
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.company)
		, false, false));

		// The builder is cast to RowIndex here, so it must implement that type or this throws
		// ClassCastException.
		problem3.useRowIndex((RowIndex) builder);
		problem3.setRow(row);
		// {0} takes the building index from the owner and {1} the row exactly as passed in.
		problem3.setMessage(owner.newRowError("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 3 - \"Entreprise\" non remplie",
				owner.getIndex(), row));

		return problem3;


	}
}
