package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.Schema;
import unnamed.StringColumn;

/**
 * Keys of the columns of the list of buildings of annex 5 that mirror a building page.
 * Each key is named after its constant, a column of the table "MAIN_TABLE".
 */
public final class NeuchatelListFields
{
	private static final Schema MAIN_TABLE_COLUMNS = new Schema("MAIN_TABLE");

	public static final ColumnKey<StringColumn> LABEL = new ColumnKey<StringColumn>(MAIN_TABLE_COLUMNS, "LABEL", (byte) 3, StringColumn.class, "LABEL");
	public static final ColumnKey<StringColumn> MUNICIPALITY = new ColumnKey<StringColumn>(MAIN_TABLE_COLUMNS, "MUNICIPALITY", (byte) 3, StringColumn.class, "MUNICIPALITY");

	private NeuchatelListFields()
	{
	}
}
