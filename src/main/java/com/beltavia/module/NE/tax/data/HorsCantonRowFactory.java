/*
 * Applies the cost-column rule of FraisEntretienRowsA to the maintenance table of an
 * Annexe5HorsCantonBuilding: a row whose date, company, description or amount is filled must
 * satisfy the group of improvement, energy-saving or maintenance cost columns.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AnyFilledTrigger;
import unnamed.CellValue;
import unnamed.Defaults;
import unnamed.FieldProblem;
import unnamed.OneFilledRequirement;
import unnamed.Problem;
import unnamed.ProblemGroup;
import unnamed.RowProblemFactory;

class HorsCantonRowFactory implements RowProblemFactory {

	/**
	 * Despite its name, this field holds the building object, whose fields and messages the
	 * problem uses.
	 */
	final Annexe5HorsCantonBuilding taxData;
	final Defaults summary;

	HorsCantonRowFactory( final Annexe5HorsCantonBuilding taxData, final Defaults summary ) {
		this.taxData = taxData;
		this.summary = summary;
	}

	@Override
    public Problem createProblem( final int row ) {
		final FieldProblem problem = new FieldProblem();
		// The cost columns are left out of the trigger, so a row with only cost values raises
		// nothing.
		problem.setTrigger( new AnyFilledTrigger(
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.INVOICE_DATE ),
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.COMPANY ),
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.MAINTENANCE_DESCRIPTION ),
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.MAINTENANCE_AMOUNT ) ) );
		problem.requireOneOf( new OneFilledRequirement( new CellValue[] {
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.IMPROVEMENT_COSTS ),
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.ENERGY_SAVING_COSTS ),
				taxData.field( HorsCantonFields.MAINTENANCE_TABLE ).getCell( row,
						HorsCantonFields.MAINTENANCE_COSTS ) } ) );
		// Casting the summary requires it to be a ProblemGroup at run time.
		problem.setGroup( (ProblemGroup) summary );
		problem.setRow( row );

		// The building's own createRowText builds the message from its index and the row.
		problem.setMessage( taxData.createRowText(
				"Annexe 5, Hors canton, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 6, 7 ou 8 - \"Dépenses d''amélioration\", \"économie d''énergie\" ou \"entretien\" non remplies",
				taxData.getIndex(), row ) );
		return problem;
	}
}
