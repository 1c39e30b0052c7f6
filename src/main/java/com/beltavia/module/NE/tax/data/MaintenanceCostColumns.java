/*
 * Declares the eight column keys of the maintenanceCosts table once, in a schema of the same name,
 * so that ContribuableAnnexField inherits them as static members. Being abstract with a
 * package-private constructor, the class can be extended only by classes of this package.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.Schema;
import unnamed.StringColumn;

/**
 * Keys of the columns of the maintenance table of a building outside the canton (annex 5.1),
 * each named after its constant in "maintenanceCosts".
 */
public abstract class MaintenanceCostColumns
{
	/**
	 * Private and declared first, since static fields initialize in textual order and each column
	 * key needs it non-null.
	 */
	private static final Schema MAINTENANCECOSTS_COLUMNS = new Schema("maintenanceCosts");

	/**
	 * invoiceDate is a DateColumnDescriptor. The text columns pair StringColumn with the byte 3,
	 * and the amount columns pair DoubleColumn with the byte 2.
	 */
	public static final DateColumnDescriptor invoiceDate = new DateColumnDescriptor(MAINTENANCECOSTS_COLUMNS, "invoiceDate", "invoiceDate");
	public static final ColumnKey<StringColumn> company = new ColumnKey<StringColumn>(MAINTENANCECOSTS_COLUMNS, "company", (byte) 3, StringColumn.class, "company");
	public static final ColumnKey<StringColumn> workDescription = new ColumnKey<StringColumn>(MAINTENANCECOSTS_COLUMNS, "workDescription", (byte) 3, StringColumn.class, "workDescription");
	public static final ColumnKey<DoubleColumn> amount = new ColumnKey<DoubleColumn>(MAINTENANCECOSTS_COLUMNS, "amount", (byte) 2, DoubleColumn.class, "amount");
	public static final ColumnKey<DoubleColumn> improvementCost = new ColumnKey<DoubleColumn>(MAINTENANCECOSTS_COLUMNS, "improvementCost", (byte) 2, DoubleColumn.class, "improvementCost");
	public static final ColumnKey<DoubleColumn> energySavingCost = new ColumnKey<DoubleColumn>(MAINTENANCECOSTS_COLUMNS, "energySavingCost", (byte) 2, DoubleColumn.class, "energySavingCost");
	public static final ColumnKey<DoubleColumn> maintenanceCost = new ColumnKey<DoubleColumn>(MAINTENANCECOSTS_COLUMNS, "maintenanceCost", (byte) 2, DoubleColumn.class, "maintenanceCost");
	/**
	 * MaintenanceTableColumns has seven columns and none named like remark, so this key exists
	 * only for the maintenanceCosts table.
	 */
	public static final ColumnKey<StringColumn> remark = new ColumnKey<StringColumn>(MAINTENANCECOSTS_COLUMNS, "remark", (byte) 3, StringColumn.class, "remark");

	/**
	 * Package-private, so only subclasses in this package, such as ContribuableAnnexField, can
	 * call it.
	 */
	MaintenanceCostColumns()
	{
	}
}
