/*
 * Names the keys of one building page of annex 5 in Neuchatel, in the schema
 * "Annexe5NeuchatelPage". They cover the title and name lines, the reference number and codes, a
 * note, the label, municipality and street, A-suffixed texts, flat rate and building type marks,
 * N-suffixed and other amounts, the rental value and cost amounts, and MAINTENANCE_TABLE.
 * Extending MaintenanceTableColumns gives it the maintenance column keys, the same objects
 * HorsCantonFields exposes. ROW_TOTAL adds no column of its own; it is a second name for one
 * inherited key.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.DoubleColumn;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields, maintenance table and columns of a building page of annex 5 in Neuchatel.
 * Each key is named after its constant: fields in "Annexe5NeuchatelPage", maintenance columns in MaintenanceTableColumns.
 */
public final class NeuchatelFields extends MaintenanceTableColumns
{
	/**
	 * Declared before the keys, since static fields initialize in textual order. Fields named like
	 * those in HorsCantonFields (NAME_LINE_1, RENTAL_VALUE and others) stay distinct keys because
	 * they use this schema.
	 */
	private static final Schema FORM = new Schema("Annexe5NeuchatelPage");

	public static final TextColumnDescriptor TITLE = new TextColumnDescriptor(FORM, "TITLE", "TITLE");
	public static final TextColumnDescriptor NAME_LINE_1 = new TextColumnDescriptor(FORM, "NAME_LINE_1", "NAME_LINE_1");
	public static final TextColumnDescriptor NAME_LINE_2 = new TextColumnDescriptor(FORM, "NAME_LINE_2", "NAME_LINE_2");
	public static final TextColumnDescriptor NAME_LINE_3 = new TextColumnDescriptor(FORM, "NAME_LINE_3", "NAME_LINE_3");
	public static final TextColumnDescriptor REFERENCE_NUMBER = new TextColumnDescriptor(FORM, "REFERENCE_NUMBER", "REFERENCE_NUMBER");
	/**
	 * There are three reference codes, each its own text key, kept apart from REFERENCE_NUMBER.
	 */
	public static final TextColumnDescriptor REFERENCE_CODE_1 = new TextColumnDescriptor(FORM, "REFERENCE_CODE_1", "REFERENCE_CODE_1");
	public static final TextColumnDescriptor REFERENCE_CODE_2 = new TextColumnDescriptor(FORM, "REFERENCE_CODE_2", "REFERENCE_CODE_2");
	public static final TextColumnDescriptor REFERENCE_CODE_3 = new TextColumnDescriptor(FORM, "REFERENCE_CODE_3", "REFERENCE_CODE_3");
	public static final TextColumnDescriptor OPTIONAL_NOTE = new TextColumnDescriptor(FORM, "OPTIONAL_NOTE", "OPTIONAL_NOTE");
	public static final TextColumnDescriptor BUILDING_LABEL = new TextColumnDescriptor(FORM, "BUILDING_LABEL", "BUILDING_LABEL");
	/**
	 * MUNICIPALITY and STREET are ColumnKey of StringColumn with the byte 3 rather than text
	 * descriptors. HorsCantonFields uses the same form for its MUNICIPALITY.
	 */
	public static final ColumnKey<StringColumn> MUNICIPALITY = new ColumnKey<StringColumn>(FORM, "MUNICIPALITY", (byte) 3, StringColumn.class, "MUNICIPALITY");
	public static final ColumnKey<StringColumn> STREET = new ColumnKey<StringColumn>(FORM, "STREET", (byte) 3, StringColumn.class, "STREET");
	/**
	 * FIELD_A006, FIELD_A007 and FIELD_A014 are text descriptors, while the FIELD_N keys below are
	 * number descriptors. The suffixes are kept as they stand.
	 */
	public static final TextColumnDescriptor FIELD_A006 = new TextColumnDescriptor(FORM, "FIELD_A006", "FIELD_A006");
	public static final TextColumnDescriptor FIELD_A007 = new TextColumnDescriptor(FORM, "FIELD_A007", "FIELD_A007");
	public static final TextColumnDescriptor FIELD_A014 = new TextColumnDescriptor(FORM, "FIELD_A014", "FIELD_A014");
	/**
	 * Two flat rate marks, each a separate AmountValue key with the byte 4. FLAT_RATE_DEDUCTION
	 * further down is a number descriptor of its own.
	 */
	public static final ColumnKey<AmountValue> FLAT_RATE_10 = new ColumnKey<AmountValue>(FORM, "FLAT_RATE_10", (byte) 4, AmountValue.class, "FLAT_RATE_10");
	public static final ColumnKey<AmountValue> FLAT_RATE_20 = new ColumnKey<AmountValue>(FORM, "FLAT_RATE_20", (byte) 4, AmountValue.class, "FLAT_RATE_20");
	/**
	 * Five building type marks, each its own AmountValue key with its own name.
	 */
	public static final ColumnKey<AmountValue> BUILDING_TYPE_1 = new ColumnKey<AmountValue>(FORM, "BUILDING_TYPE_1", (byte) 4, AmountValue.class, "BUILDING_TYPE_1");
	public static final ColumnKey<AmountValue> BUILDING_TYPE_2 = new ColumnKey<AmountValue>(FORM, "BUILDING_TYPE_2", (byte) 4, AmountValue.class, "BUILDING_TYPE_2");
	public static final ColumnKey<AmountValue> BUILDING_TYPE_3 = new ColumnKey<AmountValue>(FORM, "BUILDING_TYPE_3", (byte) 4, AmountValue.class, "BUILDING_TYPE_3");
	public static final ColumnKey<AmountValue> BUILDING_TYPE_4 = new ColumnKey<AmountValue>(FORM, "BUILDING_TYPE_4", (byte) 4, AmountValue.class, "BUILDING_TYPE_4");
	public static final ColumnKey<AmountValue> BUILDING_TYPE_5 = new ColumnKey<AmountValue>(FORM, "BUILDING_TYPE_5", (byte) 4, AmountValue.class, "BUILDING_TYPE_5");
	/**
	 * The FIELD_N keys go from N003 to N009 and skip N004 and N005, so this schema has five of
	 * them.
	 */
	public static final NumberColumnDescriptor FIELD_N003 = new NumberColumnDescriptor(FORM, "FIELD_N003", "FIELD_N003");
	public static final NumberColumnDescriptor FIELD_N006 = new NumberColumnDescriptor(FORM, "FIELD_N006", "FIELD_N006");
	public static final NumberColumnDescriptor FIELD_N007 = new NumberColumnDescriptor(FORM, "FIELD_N007", "FIELD_N007");
	public static final NumberColumnDescriptor FIELD_N008 = new NumberColumnDescriptor(FORM, "FIELD_N008", "FIELD_N008");
	public static final NumberColumnDescriptor FIELD_N009 = new NumberColumnDescriptor(FORM, "FIELD_N009", "FIELD_N009");
	/**
	 * The fixed, tracked and detail values are separate number keys, numbered from 1 within each
	 * group.
	 */
	public static final NumberColumnDescriptor FIXED_VALUE_1 = new NumberColumnDescriptor(FORM, "FIXED_VALUE_1", "FIXED_VALUE_1");
	public static final NumberColumnDescriptor FIXED_VALUE_2 = new NumberColumnDescriptor(FORM, "FIXED_VALUE_2", "FIXED_VALUE_2");
	public static final NumberColumnDescriptor TAX_VALUE = new NumberColumnDescriptor(FORM, "TAX_VALUE", "TAX_VALUE");
	public static final NumberColumnDescriptor OFFICIAL_VALUE = new NumberColumnDescriptor(FORM, "OFFICIAL_VALUE", "OFFICIAL_VALUE");
	public static final NumberColumnDescriptor TRACKED_AMOUNT_1 = new NumberColumnDescriptor(FORM, "TRACKED_AMOUNT_1", "TRACKED_AMOUNT_1");
	public static final NumberColumnDescriptor TRACKED_AMOUNT_2 = new NumberColumnDescriptor(FORM, "TRACKED_AMOUNT_2", "TRACKED_AMOUNT_2");
	public static final NumberColumnDescriptor DETAIL_VALUE_1 = new NumberColumnDescriptor(FORM, "DETAIL_VALUE_1", "DETAIL_VALUE_1");
	public static final NumberColumnDescriptor DETAIL_VALUE_2 = new NumberColumnDescriptor(FORM, "DETAIL_VALUE_2", "DETAIL_VALUE_2");
	public static final NumberColumnDescriptor DETAIL_VALUE_3 = new NumberColumnDescriptor(FORM, "DETAIL_VALUE_3", "DETAIL_VALUE_3");
	public static final NumberColumnDescriptor DETAIL_VALUE_4 = new NumberColumnDescriptor(FORM, "DETAIL_VALUE_4", "DETAIL_VALUE_4");
	/**
	 * RENTAL_VALUE, ACTUAL_COSTS, ACTUAL_COSTS_DEDUCTION and FLAT_RATE_DEDUCTION carry the same
	 * names as in HorsCantonFields, but they are keys of this schema.
	 */
	public static final NumberColumnDescriptor RENTAL_VALUE = new NumberColumnDescriptor(FORM, "RENTAL_VALUE", "RENTAL_VALUE");
	public static final NumberColumnDescriptor ACTUAL_COSTS = new NumberColumnDescriptor(FORM, "ACTUAL_COSTS", "ACTUAL_COSTS");
	public static final NumberColumnDescriptor ACTUAL_COSTS_DEDUCTION = new NumberColumnDescriptor(FORM, "ACTUAL_COSTS_DEDUCTION", "ACTUAL_COSTS_DEDUCTION");
	public static final NumberColumnDescriptor FLAT_RATE_DEDUCTION = new NumberColumnDescriptor(FORM, "FLAT_RATE_DEDUCTION", "FLAT_RATE_DEDUCTION");
	/**
	 * The table key is named MAINTENANCE_TABLE like the inherited column schema. ROW_TOTAL below
	 * is read from the inherited MAINTENANCE_AMOUNT, which a superclass initializes before its
	 * subclass, so the alias is never null.
	 */
	public static final TableKey MAINTENANCE_TABLE = new TableKey(FORM, "MAINTENANCE_TABLE", "MAINTENANCE_TABLE");
	/** The row's total is its maintenance amount (the over-5000 check reads it). */
	public static final ColumnKey<DoubleColumn> ROW_TOTAL = MAINTENANCE_AMOUNT;

	/**
	 * Private, and with the superclass constructor package-private and this class final, code
	 * outside cannot create an instance.
	 */
	private NeuchatelFields()
	{
	}
}
