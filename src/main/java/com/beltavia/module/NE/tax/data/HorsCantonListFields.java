package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;

/**
 * Keys of the list of buildings of annex 5 outside the canton and its totals.
 * Each key is named after its constant, in "Annexe5HorsCantonPage".
 */
public final class HorsCantonListFields
{
	private static final Schema FORM = new Schema("Annexe5HorsCantonPage");
	private static final Schema BUILDING_TABLE_COLUMNS = new Schema("BUILDING_TABLE");

	public static final TableKey BUILDING_TABLE = new TableKey(FORM, "BUILDING_TABLE", "BUILDING_TABLE");
	public static final ColumnKey<StringColumn> LABEL = new ColumnKey<StringColumn>(BUILDING_TABLE_COLUMNS, "LABEL", (byte) 3, StringColumn.class, "LABEL");
	public static final ColumnKey<StringColumn> MUNICIPALITY = new ColumnKey<StringColumn>(BUILDING_TABLE_COLUMNS, "MUNICIPALITY", (byte) 3, StringColumn.class, "MUNICIPALITY");
	public static final NumberColumnDescriptor FIRST_TOTAL = new NumberColumnDescriptor(FORM, "FIRST_TOTAL", "FIRST_TOTAL");
	public static final NumberColumnDescriptor SECOND_TOTAL = new NumberColumnDescriptor(FORM, "SECOND_TOTAL", "SECOND_TOTAL");

	private HorsCantonListFields()
	{
	}
}
