/*
 * Row problem factory for the maintenance table of an Annexe5NeuchatelPage: for one row it fires
 * when the date, company, description or amount is filled and requires at least the group of
 * improvement, energy-saving or maintenance cost columns to be satisfied, grouped under the page's
 * summary.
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

class FraisEntretienRowsA implements RowProblemFactory {

    final Annexe5NeuchatelPage page;
    final Defaults summary;


    FraisEntretienRowsA( final Annexe5NeuchatelPage page, Defaults summary ) {
        this.page = page;
        this.summary = summary;
    }

    @Override
    public Problem createProblem( final int row ) {
        FieldProblem problem = new FieldProblem();
        // The three cost columns are left out of the trigger, so a row holding only cost values is
        // never flagged by this check.
        problem.setTrigger( new AnyFilledTrigger(
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.INVOICE_DATE ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.COMPANY ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_DESCRIPTION ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_AMOUNT ) ) );
        problem.requireOneOf( new OneFilledRequirement( new CellValue[] {
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.IMPROVEMENT_COSTS ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.ENERGY_SAVING_COSTS ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_COSTS ) } ) );
        // Casting the summary requires it to be a ProblemGroup at run time.
        problem.setGroup( (ProblemGroup) summary );
        problem.setRow( row );

        problem.setMessage( page.createRowText(
            "Annexe 5, Neuchâtel, Immeuble {0}, page 2, Frais d''entretien d''immeuble - en ligne {1}, Colonne 6, 7 ou 8 - \"Dépenses d''amélioration\", \"économie d''énergie\" ou \"entretien\" non remplies",
            page.getIndex(), row ) );
        return problem;
    }
}
