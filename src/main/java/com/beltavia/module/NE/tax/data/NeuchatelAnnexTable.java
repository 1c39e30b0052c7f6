/*
 * Holds the repeatable list of NeuchatelAnnexPage elements for form A51EN. createModel creates
 * each page, and bindElement links it to its row of this table's table through linkRow. onReset
 * sets the table's page code after the base reset. renderRows concatenates the pages, while
 * hasAmounts and hasFlaggedRow summarise the totals and each page's large-amount check. A main
 * method writes a copy of this source file with the class name replaced.
 */
package com.beltavia.module.NE.tax.data;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Logger;

import com.beltavia.app.tool.SourceFileTool;

import unnamed.FormModule;
import unnamed.FormCodes;
import unnamed.EntryTableBase;
import unnamed.Table;

/** 

	Formular A51EN
*/
public final class NeuchatelAnnexTable extends EntryTableBase
{
	private final static Logger logger = Logger.getLogger(NeuchatelAnnexTable.class.getName());

	public NeuchatelAnnexTable(TaxData taxData)
	{
		super(taxData, (byte) 33);
	}

	public String getFormCode()
	{
		return "A51ENH";
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	public FormModule createModel()
	{
		return new NeuchatelAnnexPage(getAppContext());
	}

	@Override
	public void onReset()
	{
		super.onReset();
		initDefaults();
	}

	private void initDefaults()
	{
		field(NeuchatelTableFields.PAGE_CODE).setValue(FormCodes.compose("120", 5, "400"));
	}

	@Override
	public boolean isSigningPage()
	{
		return false;
	}

	@Override
	protected Table getHeaderTable()
	{
		return field(NeuchatelTableFields.PROPERTY_TABLE);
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

	/**
	 * The element must be a NeuchatelAnnexPage, as createModel produces; any other FormModule
	 * fails the cast.
	 */
	@Override
	public void bindElement(FormModule element, int row, boolean added)
	{
		((NeuchatelAnnexPage) element).linkRow(getTable(), row);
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
		// Only status-relevant pages take a number, so numbering has no gaps. With pages at
		// indexes 0, 1 and 2 where index 1 is skipped, indexes 0 and 2 become pages 1 and 2.
		int number = 0;
		StringBuffer data = new StringBuffer();

		for (int i=0; i < getElementCount(); i++) {
			NeuchatelAnnexPage row = (NeuchatelAnnexPage) getElement(i);
			if (row.isStatusRelevant()) {
				// renderRow also resets the page's codes to this number, so after rendering, the
				// codes follow the printed position rather than the element index.
				data.append(row.renderRow(++number));
			}
		}
		return data.toString();
	}

	/**
		Liefert true, wenn eine der beiden Summen nicht 0 ist.
	*/
	public boolean hasAmounts()
	{
		// Exact comparison with zero: any non-zero value in either total, including a negative
		// one, returns true.
		return field(NeuchatelTableFields.TOTAL_INCOME).doubleValue() != 0 || field(NeuchatelTableFields.TOTAL_COSTS).doubleValue() != 0;
	}

	/**
		gibt an, ob eine Zeile vorhanden ist, die einen Betrag über 5000 enthält.
	*/
	public boolean hasFlaggedRow()
	{
		Iterator rows = elementIterator();
		while (rows.hasNext()) {
			NeuchatelAnnexPage row = (NeuchatelAnnexPage) rows.next();
			// Returns at the first page with a maintenance row total above 5000; without pages the
			// result is false.
			if (row.hasLargeAmount()) {
				return true;
			}
		}
		return false;
	}

	/*
	 	Erzeugt A51EN_Holder.java aus dem Quelltext dieser Klasse.
	 */
	public static void main(String[] args) throws IOException
	{
		// The path is resolved against the working directory, so main finds the source only when
		// run from the directory that contains src.
		File sourceFile = new File("src/main/java/" + 
			NeuchatelAnnexTable.class.getName().replace('.', '/') + ".java");

		File targetFile = new File(sourceFile.getParent(), "A51EN_Holder.java");

		{
		String code = SourceFileTool.read(sourceFile, (String) null);
		// replaceAll takes a regular expression; the class name has no special characters, so
		// every occurrence, including in the logger and in main, is renamed.
		code = code.replaceAll("NeuchatelAnnexTable", "A51EN_Holder");

		SourceFileTool.write(code, targetFile, null);
		}
	}
}
