/*
 * Builds, for one row of the SpouseAnnex051d maintenance cost table, a rule that requires the
 * invoice date once any other cell of that row is filled. The owner provides the cells and the
 * message binding. The Defaults object shared by the owner's rules serves as the row index. The
 * owner creates it first among its row factories in onClose and passes it to
 * TableRuleBuilder.forEachRow.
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

class SpouseAnnexDateRowFactory implements RowRuleFactory {
	final Defaults builder;
	final SpouseAnnex051d owner;

	SpouseAnnexDateRowFactory(SpouseAnnex051d owner, Defaults builder) {
		this.owner = owner;
		this.builder = builder;
	}

	/**
	 * Returns a fresh rule on each call, so no rule object is shared between rows.
	 */
	public Problem createRule(int row) {
		final ValidationRule problem2 = new ValidationRule();
		// The trigger covers company and the other row cells but not invoiceDate, so an empty row
		// raises no message.
		problem2.when(new AnyFilledCondition(new CellValue[]{owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.company),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.improvementCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.energySavingCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.maintenanceCost),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.workDescription),
				owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.remark)}));
		// The check applies to the invoice date cell of this row.
		problem2.require(new RequiredFieldCheck(owner.field(SpouseAnnexField.maintenanceCosts).cell(row, SpouseAnnexField.invoiceDate), false, false));
		// The Defaults object is cast to RowIndex, and this cast throws ClassCastException if the
		// object is not a RowIndex.
		problem2.useRowIndex((RowIndex) builder);
		problem2.setRow(row);
		problem2.setMessage(owner.newRowError("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 2 - \"Date facture\" non remplie",
				owner.getIndex(),
				row));

		return problem2;


	}
}
