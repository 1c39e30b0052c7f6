/*
 * Holds the repeatable list of SpouseAnnex051d pages for form A51EHH. createModel creates each
 * page, and bindElement ties it to one row of this table's table through bindRow. onReset sets the
 * page code after the base reset. renderRows, hasAmounts and hasFlaggedRow read across the
 * elements present at the time of the call.
 */
package com.beltavia.module.NE.tax.data;

import java.util.Iterator;
import java.util.logging.Logger;

import unnamed.FormModule;
import unnamed.FormCodes;
import unnamed.EntryTableBase;
import unnamed.Table;

/** 

	Formular A51EHH
*/
public final class HorsCantonAnnexTable extends EntryTableBase
{
	private final static Logger logger = Logger.getLogger(HorsCantonAnnexTable.class.getName());

	public HorsCantonAnnexTable(TaxData taxData)
	{
		super(taxData, (byte) 34);
	}

	public String getFormCode()
	{
		return "A51EHH";
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	public FormModule createModel()
	{
		return new SpouseAnnex051d(getAppContext());
	}

	@Override
	public void onReset()
	{
		// initDefaults runs after the base reset has returned, so its page code is the value left
		// once the reset finishes.
		super.onReset();
		initDefaults();
	}

	private void initDefaults()
	{
		field(HorsCantonTableFields.PAGE_CODE).setValue(FormCodes.compose("120", 6, "200"));
	}

	@Override
	public boolean isSigningPage()
	{
		return false;
	}

	@Override
	protected Table getHeaderTable()
	{
		return field(HorsCantonTableFields.PROPERTY_TABLE);
	}

	public int getPageCount()
	{
		return 5;
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	@Override
	public void bindElement(FormModule element, int row, boolean added)
	{
		((SpouseAnnex051d) element).bindRow(getTable(), row);
	}

	@Override
	public boolean isStatusRelevant()
	{
		return false;
	}

	/**
		Liefert alle Zeilen im PDF-Format.
	*/
	@Override
	public String renderRows()
	{
		// number counts only rendered pages, so page numbers stay consecutive. With three elements
		// where the second is not status-relevant, the first and third render as pages 1 and 2.
		int number = 0;
		StringBuffer data = new StringBuffer();

		for (int i=0; i < getElementCount(); i++) {
			SpouseAnnex051d row = (SpouseAnnex051d) getElement(i);
			if (row.isStatusRelevant()) {
				data.append(row.renderPage(++number));
			}
		}
		return data.toString();
	}

	/**
		Liefert true, wenn eine der beiden Summen nicht 0 ist.
	*/
	public boolean hasAmounts()
	{
		// Both totals are compared with exact zero, so any non-zero value, including a negative
		// one, makes this true.
		return field(HorsCantonTableFields.TOTAL_INCOME).doubleValue() != 0 || field(HorsCantonTableFields.TOTAL_COSTS).doubleValue() != 0;
	}

	/**
		gibt an, ob eines der Elemente einen grossen Betrag enthält.
	*/
	public boolean hasFlaggedRow()
	{
		Iterator rows = elementIterator();
		while (rows.hasNext()) {
			SpouseAnnex051d row = (SpouseAnnex051d) rows.next();
			// Returns at the first element that reports a large amount; with no elements the loop
			// never runs and the result is false.
			if (row.hasLargeAmount()) {
				return true;
			}
		}
		return false;
	}
}
