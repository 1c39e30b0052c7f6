/*
 * Builds the barcode text for the child-care annex from the three sheets held by an Annex9RowList.
 * The output is a fixed header plus cell entries, each stored with a path-like id. fillRows first
 * discards earlier entries and stops if no sheet has data. It then writes taxpayer fields from
 * sheet 0, the three child slots of every sheet, and finally totals, deduction and notes from
 * sheet 0. Child cells get their first id segment replaced by a slot number, and table cells also
 * get the table row number. Every cell id must have at least four "/"-separated segments.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.TableKey;
import unnamed.ColumnNamed;
import unnamed.Cell;
import unnamed.Table;
import unnamed.BarcodeBlockWriter;

class Annex9Exporter extends BarcodeBlockWriter {

	/**
	 * The same object handed to the superclass, kept here with its own type so the sheet and row
	 * getters can be reached.
	 */
	final Annex9RowList list;

	public Annex9Exporter(Annex9RowList pList) {
		super(pList);
		list = pList;
	}

	@Override
	public String getHeader() {
		StringBuffer buffer = new StringBuffer();

		// Produces the single header line "140;1;1;ANNEXE 9 2012;", with the year written as a
		// fixed literal.
		buffer.append("140;");
		buffer.append("1;");
		buffer.append("1;");
		buffer.append("ANNEXE 9");
		buffer.append(" ");
		buffer.append(2012);
		buffer.append(";");

		return buffer.toString();
	}

	@Override
	protected void fillRows() {
		
		
		// Clearing first means a repeated fillRows call rebuilds the entries instead of appending
		// a second copy.
		if (!getEntries().isEmpty()) {
			getEntries().clear();
		}

		// With no data in any sheet, the entries stay empty after the clear above.
		if (list.hasData() == false) {
			return;
		}


        // The identity fields are read from sheet 0 only and keep their original ids unchanged.
        addEntry(list.getRow(0).getCell(Annex9Field.TAXPAYER_NAME),    list.getRow(0).getCell(Annex9Field.TAXPAYER_NAME).getId());
        addEntry(list.getRow(0).getCell(Annex9Field.TAXPAYER_FIRST_NAME),    list.getRow(0).getCell(Annex9Field.TAXPAYER_FIRST_NAME).getId());
        addEntry(list.getRow(0).getCell(Annex9Field.TAXPAYER_NUMBER),       list.getRow(0).getCell(Annex9Field.TAXPAYER_NUMBER).getId());
        addEntry(list.getRow(0).getCell(Annex9Field.TAX_YEAR), list.getRow(0).getCell(Annex9Field.TAX_YEAR).getId());

        // Entries come out sheet by sheet and, within a sheet, slot 0, 1, 2; this call order fixes
        // the order of the entries in the output.
        addRowsForSheet(list.getFirstRow(), 0);
        addRowsForSheet(list.getFirstRow(), 1);
        addRowsForSheet(list.getFirstRow(), 2);

        addRowsForSheet(list.getSecondRow(), 0);
        addRowsForSheet(list.getSecondRow(), 1);
        addRowsForSheet(list.getSecondRow(), 2);
        
        addRowsForSheet(list.getThirdRow(), 0);
        addRowsForSheet(list.getThirdRow(), 1);
        addRowsForSheet(list.getThirdRow(), 2);

		// The totals are taken from sheet 0 only, with their original ids, after all child
		// entries.
		addEntry(list.getRow(0).getCell(Annex9Field.TOTAL_COSTS), list.getRow(0).getCell(Annex9Field.TOTAL_COSTS).getId());
		addEntry(list.getRow(0).getCell(Annex9Field.TOTAL_ALLOWANCES), list.getRow(0).getCell(Annex9Field.TOTAL_ALLOWANCES).getId());
		addEntry(list.getRow(0).getCell(Annex9Field.TOTAL_NET), list.getRow(0).getCell(Annex9Field.TOTAL_NET).getId());

		addEntry(list.getRow(0).getCell(Annex9Field.DEDUCTION), list.getRow(0).getCell(Annex9Field.DEDUCTION).getId());
		addEntry(list.getRow(0).getCell(Annex9Field.NOTES), list.getRow(0).getCell(Annex9Field.NOTES).getId());

	}

	// each sheet holds three child slots; the slot number is the sheet index * 3 + slot
	private void addRowsForSheet(Annexe9Sheet pSheet, int pIndex) {

		// The slot number combines the sheet and child position; for example, getIndex() returning
		// 1 with pIndex 2 gives 1*3+2 = 5, which addRow writes as segment 6.
		int index = (pSheet.getIndex() * 3) + pIndex;

		// Only pIndex values 0, 1 and 2 add anything; any other value adds no entries.
		if (pIndex == 0) {

			addRow(pSheet.getCell(Annex9Field.CHILD1_NAME), index);
			addRow(pSheet.getCell(Annex9Field.CHILD1_BIRTH_DATE), index);
            // Periods and amounts are added in two separate passes, so all period cells of the
            // table come before all amount cells.
            addRowsForField(pSheet,Annex9Field.CHILD1_CARE_TABLE,Annex9Field.CHILD1_CARE_PERIOD,index);
            addRowsForField(pSheet,Annex9Field.CHILD1_CARE_TABLE,Annex9Field.CHILD1_CARE_AMOUNT,index);
			addRow(pSheet.getCell(Annex9Field.CHILD1_TOTAL), index);
        }

		if (pIndex == 1) {

			addRow(pSheet.getCell(Annex9Field.CHILD2_NAME), index);
			addRow(pSheet.getCell(Annex9Field.CHILD2_BIRTH_DATE), index);
            addRowsForField(pSheet,Annex9Field.CHILD2_CARE_TABLE,Annex9Field.CHILD2_CARE_PERIOD,index);
            addRowsForField(pSheet,Annex9Field.CHILD2_CARE_TABLE,Annex9Field.CHILD2_CARE_AMOUNT,index);
			addRow(pSheet.getCell(Annex9Field.CHILD2_TOTAL), index);
        }

		if (pIndex == 2) {

			addRow(pSheet.getCell(Annex9Field.CHILD3_NAME), index);
			addRow(pSheet.getCell(Annex9Field.CHILD3_BIRTH_DATE), index);
            addRowsForField(pSheet,Annex9Field.CHILD3_CARE_TABLE,Annex9Field.CHILD3_CARE_PERIOD,index);
            addRowsForField(pSheet,Annex9Field.CHILD3_CARE_TABLE,Annex9Field.CHILD3_CARE_AMOUNT,index);
			addRow(pSheet.getCell(Annex9Field.CHILD3_TOTAL), index);
        }
	}

	private void addRowsForField(Annexe9Sheet pSheet, TableKey pField, ColumnNamed pCol, int pParent) {
        Table t = pSheet.getTable(pField);
        // An empty care table adds nothing; each table row gives one entry under the same parent
        // slot.
        for(int r=0; r< t.getRowCount(); r++) {
            addIndexedRow(t, r, pCol, pParent);
        }
    }

	// replaces the first part of the cell id with the slot number
	private void addRow(Cell cell, int pIndex) {

		// Only segments 0 to 3 are used, so an id with fewer than four parts throws
		// ArrayIndexOutOfBoundsException and any later parts are dropped; for example, "1/A/B/C"
		// with pIndex 5 becomes "6/A/B/C".
		String[] rowData = cell.getId().split("/");
		final String rowId = (pIndex + 1) + "/" + rowData[1] + "/" + rowData[2] + "/" + rowData[3];
		addEntry(cell, rowId);
	}

	// replaces the first part of the cell id with the slot number followed by the table row number
    private void addIndexedRow(Table pTable, int pIndex, ColumnNamed pCol, int pParent){
		Cell cell = pTable.getCell(pIndex, pCol);
		String[]rowData = cell.getId().split("/");
		// The empty string forces text concatenation instead of integer addition; parent 5 and
		// table row 2 give the prefix "63".
		final String rowId = (pParent+1) + "" + (pIndex+1) + "/" + rowData[1] + "/" + rowData[2] + "/" + rowData[3];
		addEntry(cell, rowId);
	}   
}
