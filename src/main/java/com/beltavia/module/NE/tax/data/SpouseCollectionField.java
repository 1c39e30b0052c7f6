package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.Schema;
import unnamed.StringColumn;

/**
 * Keys of the columns of the list of a spouse's buildings outside the canton.
 * Each key is named after its constant, a column of the table "entryTable".
 */
public final class SpouseCollectionField
{
	private static final Schema ENTRYTABLE_COLUMNS = new Schema("entryTable");

	public static final ColumnKey<StringColumn> reference = new ColumnKey<StringColumn>(ENTRYTABLE_COLUMNS, "reference", (byte) 3, StringColumn.class, "reference");
	public static final ColumnKey<StringColumn> commune = new ColumnKey<StringColumn>(ENTRYTABLE_COLUMNS, "commune", (byte) 3, StringColumn.class, "commune");
	public static final ColumnKey<StringColumn> canton = new ColumnKey<StringColumn>(ENTRYTABLE_COLUMNS, "canton", (byte) 3, StringColumn.class, "canton");

	private SpouseCollectionField()
	{
	}
}
