/*
 * Row problem factory for the maintenance table of an Annexe5NeuchatelPage: for one row it builds
 * a problem that fires when any cell other than COMPANY is filled and requires COMPANY, grouped
 * under the page's summary.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AnyFilledTrigger;
import unnamed.Defaults;
import unnamed.FieldProblem;
import unnamed.FilledRequirement;
import unnamed.Problem;
import unnamed.ProblemGroup;
import unnamed.RowProblemFactory;

class FraisEntretienCompanyRows implements RowProblemFactory {

    final Annexe5NeuchatelPage page;
    final Defaults summary;

    FraisEntretienCompanyRows( final Annexe5NeuchatelPage page, final Defaults summary ) {
        this.page = page;
        this.summary = summary;
    }

    @Override
    public Problem createProblem( final int row ) {
        final FieldProblem problem = new FieldProblem();
        // COMPANY is left out of the trigger list, so a row holding only a company name raises
        // nothing here.
        problem.setTrigger( new AnyFilledTrigger(
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.INVOICE_DATE ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.IMPROVEMENT_COSTS ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.ENERGY_SAVING_COSTS ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_COSTS ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_DESCRIPTION ),
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.MAINTENANCE_AMOUNT ) ) );
        problem.requireField( new FilledRequirement(
            page.field( NeuchatelFields.MAINTENANCE_TABLE ).getCell( row, NeuchatelFields.COMPANY ),
            false,
            false ) );
        // The Defaults summary is cast to ProblemGroup here; a summary that is not one throws
        // ClassCastException.
        problem.setGroup( (ProblemGroup) summary );

        problem.setRow( row );
        problem.setMessage( page.createRowText(
            "Annexe 5, Neuchâtel, Immeuble {0}, page 2, Frais d''entretien d''immeuble, en ligne {1}, Colonne 3 - \"Entreprise\" non remplie",
            page.getIndex(), row ) );
        return problem;
    }

}
