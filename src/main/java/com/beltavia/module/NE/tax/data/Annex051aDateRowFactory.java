/*
 * Builds, for one row of a ContribuableAnnex051a maintenance cost table, a rule that asks for the
 * invoice date as soon as any other cell of that row is filled. The cells and the message binding
 * come from the owner. The Defaults object shared by the owner's rules is used as the row index.
 * It is the first of the three row factories the owner creates in onClose.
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

class Annex051aDateRowFactory implements RowRuleFactory {
	final Defaults builder;
	final ContribuableAnnex051a owner;

	Annex051aDateRowFactory(ContribuableAnnex051a owner, Defaults builder) {
		this.owner = owner;
		this.builder = builder;
	}

	public Problem createRule(int row) {
		final ValidationRule problem2 = new ValidationRule();
		problem2.when(new AnyFilledCondition(new CellValue[]{
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.company),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.improvementCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.energySavingCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.maintenanceCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.workDescription),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.remark)
		}));
		problem2.require(new RequiredFieldCheck(
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.invoiceDate)
		, false, false));
		problem2.useRowIndex((RowIndex) builder);
		problem2.setRow(row);
		problem2.setMessage(owner.newRowError("Annexe 5.1, Contribuable, Neuchâtel, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 2 - \"Date facture\" non remplie",
				owner.getIndex(), row));

		return problem2;

	}
}
