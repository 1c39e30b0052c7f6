/*
 * Declares the seven column keys of the MAINTENANCE_TABLE table once, in a schema of that name.
 * HorsCantonFields and NeuchatelFields both inherit them, so they share the same key objects. Only
 * classes of this package can extend the class.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.Schema;
import unnamed.StringColumn;

/**
 * Keys of the columns of the maintenance table of a building page of annex 5, each named after its
 * constant in "MAINTENANCE_TABLE".
 */
public abstract class MaintenanceTableColumns
{
	/**
	 * Package-private rather than private, so other classes of this package can build further keys
	 * in this column schema. It is declared first for static initialization order.
	 */
	static final Schema MAINTENANCE_TABLE_COLUMNS = new Schema("MAINTENANCE_TABLE");

	public static final DateColumnDescriptor INVOICE_DATE = new DateColumnDescriptor(MAINTENANCE_TABLE_COLUMNS, "INVOICE_DATE", "INVOICE_DATE");
	public static final ColumnKey<StringColumn> COMPANY = new ColumnKey<StringColumn>(MAINTENANCE_TABLE_COLUMNS, "COMPANY", (byte) 3, StringColumn.class, "COMPANY");
	public static final ColumnKey<StringColumn> MAINTENANCE_DESCRIPTION = new ColumnKey<StringColumn>(MAINTENANCE_TABLE_COLUMNS, "MAINTENANCE_DESCRIPTION", (byte) 3, StringColumn.class, "MAINTENANCE_DESCRIPTION");
	/**
	 * The four amount columns pair DoubleColumn with the byte 2, and the two text columns pair
	 * StringColumn with the byte 3. NeuchatelFields.ROW_TOTAL is a second name for
	 * MAINTENANCE_AMOUNT.
	 */
	public static final ColumnKey<DoubleColumn> MAINTENANCE_AMOUNT = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "MAINTENANCE_AMOUNT", (byte) 2, DoubleColumn.class, "MAINTENANCE_AMOUNT");
	public static final ColumnKey<DoubleColumn> IMPROVEMENT_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "IMPROVEMENT_COSTS", (byte) 2, DoubleColumn.class, "IMPROVEMENT_COSTS");
	public static final ColumnKey<DoubleColumn> ENERGY_SAVING_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "ENERGY_SAVING_COSTS", (byte) 2, DoubleColumn.class, "ENERGY_SAVING_COSTS");
	public static final ColumnKey<DoubleColumn> MAINTENANCE_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "MAINTENANCE_COSTS", (byte) 2, DoubleColumn.class, "MAINTENANCE_COSTS");

	/**
	 * Package-private, so only subclasses in this package can call it.
	 */
	MaintenanceTableColumns()
	{
	}
}
