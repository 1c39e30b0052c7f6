package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the list of a taxpayer's buildings outside the canton, its columns and totals.
 * Each key is named after its constant: fields in "ContribuableAnnexCollection", columns in their table.
 */
public final class ContribuableCollectionField
{
	private static final Schema FORM = new Schema("ContribuableAnnexCollection");
	private static final Schema ENTRYTABLE_COLUMNS = new Schema("entryTable");

	public static final TextColumnDescriptor formCode = new TextColumnDescriptor(FORM, "formCode", "formCode");
	public static final TableKey entryTable = new TableKey(FORM, "entryTable", "entryTable");
	public static final ColumnKey<StringColumn> reference = new ColumnKey<StringColumn>(ENTRYTABLE_COLUMNS, "reference", (byte) 3, StringColumn.class, "reference");
	public static final ColumnKey<StringColumn> commune = new ColumnKey<StringColumn>(ENTRYTABLE_COLUMNS, "commune", (byte) 3, StringColumn.class, "commune");
	public static final NumberColumnDescriptor incomeTotal = new NumberColumnDescriptor(FORM, "incomeTotal", "incomeTotal");
	public static final NumberColumnDescriptor wealthTotal = new NumberColumnDescriptor(FORM, "wealthTotal", "wealthTotal");

	private ContribuableCollectionField()
	{
	}
}
