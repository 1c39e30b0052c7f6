/*
 * Names the keys of one building page of annex 5 outside the canton, in the schema
 * "Annexe5HorsCantonBuilding": name lines, reference, label, municipality, rental value and cost
 * amounts, flat rate marks, fortune and tax amounts, manual input marks, situation marks and
 * MAINTENANCE_TABLE. Because it extends MaintenanceTableColumns, it exposes that table's column
 * keys. These are the very objects NeuchatelFields exposes, so both pages share identical
 * maintenance column keys.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields, maintenance table and columns of a building page of annex 5 outside the canton.
 * Each key is named after its constant: fields in "Annexe5HorsCantonBuilding", maintenance columns in MaintenanceTableColumns.
 */
public final class HorsCantonFields extends MaintenanceTableColumns
{
	/**
	 * Declared first for static initialization order. NeuchatelFields declares fields with the
	 * same names (NAME_LINE_1, RENTAL_VALUE, FLAT_RATE_10 and more), but with a different schema
	 * they remain distinct keys.
	 */
	private static final Schema FORM = new Schema("Annexe5HorsCantonBuilding");

	public static final TextColumnDescriptor NAME_LINE_1 = new TextColumnDescriptor(FORM, "NAME_LINE_1", "NAME_LINE_1");
	public static final TextColumnDescriptor NAME_LINE_2 = new TextColumnDescriptor(FORM, "NAME_LINE_2", "NAME_LINE_2");
	public static final TextColumnDescriptor NAME_LINE_3 = new TextColumnDescriptor(FORM, "NAME_LINE_3", "NAME_LINE_3");
	public static final TextColumnDescriptor REFERENCE_NUMBER = new TextColumnDescriptor(FORM, "REFERENCE_NUMBER", "REFERENCE_NUMBER");
	public static final TextColumnDescriptor BUILDING_LABEL = new TextColumnDescriptor(FORM, "BUILDING_LABEL", "BUILDING_LABEL");
	/**
	 * MUNICIPALITY is a ColumnKey of StringColumn with the byte 3 rather than a text descriptor,
	 * the same form NeuchatelFields uses for its MUNICIPALITY.
	 */
	public static final ColumnKey<StringColumn> MUNICIPALITY = new ColumnKey<StringColumn>(FORM, "MUNICIPALITY", (byte) 3, StringColumn.class, "MUNICIPALITY");
	public static final NumberColumnDescriptor RENTAL_VALUE = new NumberColumnDescriptor(FORM, "RENTAL_VALUE", "RENTAL_VALUE");
	public static final NumberColumnDescriptor ACTUAL_COSTS = new NumberColumnDescriptor(FORM, "ACTUAL_COSTS", "ACTUAL_COSTS");
	public static final NumberColumnDescriptor ACTUAL_COSTS_DEDUCTION = new NumberColumnDescriptor(FORM, "ACTUAL_COSTS_DEDUCTION", "ACTUAL_COSTS_DEDUCTION");
	/**
	 * FLAT_RATE_10 and FLAT_RATE_20 are two separate AmountValue marks. FLAT_RATE_DEDUCTION below
	 * is a number descriptor of its own.
	 */
	public static final ColumnKey<AmountValue> FLAT_RATE_10 = new ColumnKey<AmountValue>(FORM, "FLAT_RATE_10", (byte) 4, AmountValue.class, "FLAT_RATE_10");
	public static final ColumnKey<AmountValue> FLAT_RATE_20 = new ColumnKey<AmountValue>(FORM, "FLAT_RATE_20", (byte) 4, AmountValue.class, "FLAT_RATE_20");
	public static final NumberColumnDescriptor FLAT_RATE_DEDUCTION = new NumberColumnDescriptor(FORM, "FLAT_RATE_DEDUCTION", "FLAT_RATE_DEDUCTION");
	public static final NumberColumnDescriptor LINKED_DEDUCTION = new NumberColumnDescriptor(FORM, "LINKED_DEDUCTION", "LINKED_DEDUCTION");
	public static final NumberColumnDescriptor FORTUNE = new NumberColumnDescriptor(FORM, "FORTUNE", "FORTUNE");
	public static final NumberColumnDescriptor FORTUNE_TAX = new NumberColumnDescriptor(FORM, "FORTUNE_TAX", "FORTUNE_TAX");
	public static final NumberColumnDescriptor LINKED_TAX = new NumberColumnDescriptor(FORM, "LINKED_TAX", "LINKED_TAX");
	/**
	 * MANUAL_INPUT and MANUAL_TAX_INPUT are marks (AmountValue with the byte 4), distinct from the
	 * number descriptors next to them.
	 */
	public static final ColumnKey<AmountValue> MANUAL_INPUT = new ColumnKey<AmountValue>(FORM, "MANUAL_INPUT", (byte) 4, AmountValue.class, "MANUAL_INPUT");
	public static final ColumnKey<AmountValue> MANUAL_TAX_INPUT = new ColumnKey<AmountValue>(FORM, "MANUAL_TAX_INPUT", (byte) 4, AmountValue.class, "MANUAL_TAX_INPUT");
	public static final NumberColumnDescriptor TAXABLE_AMOUNT = new NumberColumnDescriptor(FORM, "TAXABLE_AMOUNT", "TAXABLE_AMOUNT");
	public static final NumberColumnDescriptor REDUCED_TAX = new NumberColumnDescriptor(FORM, "REDUCED_TAX", "REDUCED_TAX");
	/**
	 * SITUATION_1 and SITUATION_2 are two separate marks, each its own key.
	 */
	public static final ColumnKey<AmountValue> SITUATION_1 = new ColumnKey<AmountValue>(FORM, "SITUATION_1", (byte) 4, AmountValue.class, "SITUATION_1");
	public static final ColumnKey<AmountValue> SITUATION_2 = new ColumnKey<AmountValue>(FORM, "SITUATION_2", (byte) 4, AmountValue.class, "SITUATION_2");
	/**
	 * Its name, MAINTENANCE_TABLE, matches the inherited column schema in MaintenanceTableColumns,
	 * as the NeuchatelFields table key does too.
	 */
	public static final TableKey MAINTENANCE_TABLE = new TableKey(FORM, "MAINTENANCE_TABLE", "MAINTENANCE_TABLE");

	/**
	 * Private, and it can call the package-private superclass constructor from within this
	 * package. With the class final, code outside cannot create an instance.
	 */
	private HorsCantonFields()
	{
	}
}
