/*
 * Supplies, for one row of the value table on Annexe080Page, a problem about that row's percent
 * cell. The RequiredCheck lists the row's other eight cells: label, fortune, gross yield,
 * quantity, security number, date, currency and withholding tax. A ConditionalCheck is placed on
 * the percent cell.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ConditionalCheck;
import unnamed.Problem;
import unnamed.ProblemBuilder;
import unnamed.ProblemProvider;
import unnamed.RequiredCheck;

class Annexe080Column7Check implements ProblemProvider {
    final Annexe080Page page;

    Annexe080Column7Check(Annexe080Page page) {
        this.page = page;
    }

    /**
     * Called with a zero-based row. Every cell is read fresh from the page's table, so the problem
     * reflects the row as it is at that call.
     */
    public Problem createProblem(int row) {
        ProblemBuilder builder = new ProblemBuilder();
        builder
                .addRequired(new RequiredCheck(page.getControl(Annexe080Fields.VALUE_TABLE)
                        .getCell(row, Annexe080Fields.COL_LABEL), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_FORTUNE), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_GROSS_YIELD), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_QUANTITY), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_SECURITY_NUMBER), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_DATE), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_CURRENCY), page
                        .getControl(Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_WITHHOLDING_TAX)));
        builder.addConditional(new ConditionalCheck(page.getControl(
                Annexe080Fields.VALUE_TABLE).getCell(row, Annexe080Fields.COL_PERCENT), false, false));
        // rowError turns the zero-based row into a one-based {0}, so row 0 appears as "en ligne
        // 1".
        builder.setRow(row);
        builder
                .setBinding(page
                        .rowError(
                                "Annexe 8, page 1, Liste des valeurs, en ligne {0}, Colonne 7 - \" % \" non remplie",
                                row));
        return builder;
    }
}
