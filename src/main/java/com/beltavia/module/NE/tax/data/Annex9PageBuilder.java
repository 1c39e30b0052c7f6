/*
 * Creates a validation problem for one row of the third child's care table in its parent sheet,
 * highlighting that row's period cell, putting the focus on its amount cell, and recording the row
 * as the page index with a message the sheet formats for that row.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.SheetProblem;
import unnamed.ProblemCells;
import unnamed.ProblemFocus;
import unnamed.Problem;
import unnamed.RowIndex;
import unnamed.ProblemFactory;
import unnamed.Defaults;
import unnamed.Cell;

class Annex9PageBuilder implements ProblemFactory {

	final Defaults context;

	final Annexe9Sheet parent;

	Annex9PageBuilder(Annexe9Sheet parent, Defaults pContext) {
		this.parent = parent;
		context = pContext;
	}

	public Problem createPage(int pIndex) {

		SheetProblem rep = new SheetProblem();
		rep.setCells(new ProblemCells(new Cell[] { parent.getTable(Annex9Field.CHILD3_CARE_TABLE).getCell(pIndex,Annex9Field.CHILD3_CARE_PERIOD) }));
		rep.setFocus(new ProblemFocus(parent.getTable(Annex9Field.CHILD3_CARE_TABLE).getCell(pIndex,Annex9Field.CHILD3_CARE_AMOUNT), false, false));
		// The Defaults passed to the constructor must also be a RowIndex, otherwise this cast
		// throws ClassCastException.
		rep.setRowIndex((RowIndex) context);
		rep.setPage(pIndex);
		rep.setMessage(parent.rowError("Annexe 9, feuille {0}, Frais de garde - Montant non rempli", pIndex));
		return rep;
	}
}
