/*
 * Provides the child-care annex as a multi-row module with a fixed count of three Annexe9Sheet
 * rows, each built against the parent data. Typed getters expose the three rows. The annex counts
 * as filled if any one sheet has data. Serialization hands the whole list to Annex9Exporter.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.FormViewListener;
import unnamed.CaseFormCallbacks;
import unnamed.CaseFormLifecycle;
import unnamed.FormEvent;
import unnamed.MultiRowModule;

/**
 * Always holds exactly three Annexe9Sheet rows under module id 36, which is the same id TaxData
 * uses in getAnnexTotals.
 */
public final class Annex9RowList extends MultiRowModule  implements CaseFormCallbacks, CaseFormLifecycle  {

	private static final Logger logger = Logger.getLogger(Annex9RowList.class.getName());
	
	public FormModule createRow() { return new Annexe9Sheet(getParentData()); }

	/**
	 * The fixed count of 3 is what makes getRow(0), getRow(1) and getRow(2) valid indices for the
	 * other methods and for the exporter.
	 */
	public int getRowCount() {
		return 3;
	}

	public String getFormCode() { return "AKAH"; }
	
	public Annex9RowList(TaxData context) { super(context, (byte) 36); }

	@Override
	protected FormModule[] createRowArray(int length) { return new Annexe9Sheet[length]; }

	public void onEvent(FormEvent pEvent, FormViewListener pOpt) {}

	public void onChange(FormModule form, FormViewListener pOpt) {}
	
	/**
	 * The cast holds because createRow and createRowArray only ever produce Annexe9Sheet objects.
	 */
	public Annexe9Sheet getRow(int index) { return (Annexe9Sheet) super.getRowAt(index); }

    public Annexe9Sheet getFirstRow() { return getRow(0);}

    public Annexe9Sheet getSecondRow() { return getRow(1);}

    public Annexe9Sheet getThirdRow() { return getRow(2); }
    
    /**
     * The exporter writes no entries when this returns false, so one filled sheet is enough to
     * export all three.
     */
    @Override
    public boolean hasData() {
    	return getRow(0).hasData() || getRow(1).hasData() || getRow(2).hasData();
    }
    
	@Override
	public String serialize() {
		return new Annex9Exporter(this).export();
	}
	
	@Override
	public FormModule getRowAt(int pIndex) {
		// Routing the base accessor through getRow means base-class callers and the typed getters
		// read the same rows.
		return getRow(pIndex);
	}
}
