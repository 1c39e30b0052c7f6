package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the list of the buildings in Neuchatel (annex 5.1), its columns and totals.
 * Each key is named after its constant: fields in "NeuchatelAnnexTable", columns in their table.
 */
public final class NeuchatelTableFields
{
	private static final Schema FORM = new Schema("NeuchatelAnnexTable");
	private static final Schema PROPERTY_TABLE_COLUMNS = new Schema("PROPERTY_TABLE");

	public static final TextColumnDescriptor PAGE_CODE = new TextColumnDescriptor(FORM, "PAGE_CODE", "PAGE_CODE");
	public static final TableKey PROPERTY_TABLE = new TableKey(FORM, "PROPERTY_TABLE", "PROPERTY_TABLE");
	public static final ColumnKey<StringColumn> DESIGNATION = new ColumnKey<StringColumn>(PROPERTY_TABLE_COLUMNS, "DESIGNATION", (byte) 3, StringColumn.class, "DESIGNATION");
	public static final ColumnKey<StringColumn> COMMUNE = new ColumnKey<StringColumn>(PROPERTY_TABLE_COLUMNS, "COMMUNE", (byte) 3, StringColumn.class, "COMMUNE");
	public static final NumberColumnDescriptor TOTAL_INCOME = new NumberColumnDescriptor(FORM, "TOTAL_INCOME", "TOTAL_INCOME");
	public static final NumberColumnDescriptor TOTAL_COSTS = new NumberColumnDescriptor(FORM, "TOTAL_COSTS", "TOTAL_COSTS");

	private NeuchatelTableFields()
	{
	}
}
