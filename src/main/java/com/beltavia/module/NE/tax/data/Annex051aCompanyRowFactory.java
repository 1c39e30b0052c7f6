/*
 * Builds, for one row of the maintenance cost table of a ContribuableAnnex051a form, a validation
 * rule that asks for the company cell once any other cell of that row holds a value. The owner
 * supplies the table cells and the message binding. The Defaults object shared by all of the
 * owner's rules serves as the row index. Instances are created in the owner's onClose and handed
 * to TableRuleBuilder.forEachRow.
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

class Annex051aCompanyRowFactory implements RowRuleFactory {
	final Defaults builder;
	final ContribuableAnnex051a owner;

	Annex051aCompanyRowFactory(ContribuableAnnex051a owner, Defaults builder) {
		this.owner = owner;
		this.builder = builder;
	}

	public Problem createRule(int row) {
		final ValidationRule problem3 = new ValidationRule();
		problem3.when(new AnyFilledCondition(new CellValue[]{
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.invoiceDate),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.improvementCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.energySavingCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.maintenanceCost),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.workDescription),
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.remark)
		}));
		problem3.require(new RequiredFieldCheck(
				owner.field(ContribuableAnnexField.maintenanceCosts).cell(row, ContribuableAnnexField.company)
		, false, false));

		problem3.useRowIndex((RowIndex) builder);
		problem3.setRow(row);
		problem3.setMessage(owner.newRowError("Annexe 5.1, Contribuable, Neuchâtel, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 3 - \"Entreprise\" non remplie",
				owner.getIndex(), row));

		return problem3;


	}
}
