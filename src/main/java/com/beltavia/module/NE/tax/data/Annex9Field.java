/*
 * Gathers the keys of annex 9 in one place. Header fields, per-child totals and annex totals are
 * new descriptors in the "Annexe090" schema. The name, birth date, care data, table and column
 * keys of each child are the very objects held by Annexe9SheetKey, so code that reads a child
 * through either class addresses the same key.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.NumberColumnDescriptor;
import unnamed.RecordColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of annex 9 (child care costs) as its page shows them and the barcode export reads them; the fields of a child are those of the sheet.
 * Each key is named after its constant; the keys of a child are those of Annexe9SheetKey.
 */
public final class Annex9Field
{
	/**
	 * Only the keys created in this class use this schema. The child keys taken from
	 * Annexe9SheetKey keep whatever schema they were built with there.
	 */
	private static final Schema FORM = new Schema("Annexe090");

	public static final TextColumnDescriptor TAXPAYER_NAME = new TextColumnDescriptor(FORM, "TAXPAYER_NAME", "TAXPAYER_NAME");
	public static final TextColumnDescriptor TAXPAYER_FIRST_NAME = new TextColumnDescriptor(FORM, "TAXPAYER_FIRST_NAME", "TAXPAYER_FIRST_NAME");
	public static final TextColumnDescriptor TAXPAYER_NUMBER = new TextColumnDescriptor(FORM, "TAXPAYER_NUMBER", "TAXPAYER_NUMBER");
	/**
	 * Unlike the text header fields above it, the tax year is a RecordColumnDescriptor.
	 */
	public static final RecordColumnDescriptor TAX_YEAR = new RecordColumnDescriptor(FORM, "TAX_YEAR", "TAX_YEAR");
	/**
	 * Each child n takes six keys from the constants of Annexe9SheetKey that end in n and adds one
	 * CHILDn_TOTAL of its own. CHILDn_CARE_PERIOD points at BENEFICIARY_COLUMN_n, so its name here
	 * differs from its name there.
	 */
	public static final TextColumnDescriptor CHILD1_NAME = Annexe9SheetKey.FIRST_NAME_1;
	public static final DateColumnDescriptor CHILD1_BIRTH_DATE = Annexe9SheetKey.BIRTH_DATE_1;
	public static final TextColumnDescriptor CHILD1_CARE_DATA = Annexe9SheetKey.CARE_DATA_1;
	/**
	 * The care table is a TableKey, and its period and amount keys are typed column keys:
	 * StringColumn for the period and DoubleColumn for the amount.
	 */
	public static final TableKey CHILD1_CARE_TABLE = Annexe9SheetKey.CARE_TABLE_1;
	public static final ColumnKey<StringColumn> CHILD1_CARE_PERIOD = Annexe9SheetKey.BENEFICIARY_COLUMN_1;
	public static final ColumnKey<DoubleColumn> CHILD1_CARE_AMOUNT = Annexe9SheetKey.AMOUNT_COLUMN_1;
	/**
	 * The total is created here rather than taken from Annexe9SheetKey, so it lives in the annex
	 * schema beside the overall totals.
	 */
	public static final NumberColumnDescriptor CHILD1_TOTAL = new NumberColumnDescriptor(FORM, "CHILD1_TOTAL", "CHILD1_TOTAL");
	public static final TextColumnDescriptor CHILD2_NAME = Annexe9SheetKey.FIRST_NAME_2;
	public static final DateColumnDescriptor CHILD2_BIRTH_DATE = Annexe9SheetKey.BIRTH_DATE_2;
	public static final TextColumnDescriptor CHILD2_CARE_DATA = Annexe9SheetKey.CARE_DATA_2;
	public static final TableKey CHILD2_CARE_TABLE = Annexe9SheetKey.CARE_TABLE_2;
	public static final ColumnKey<StringColumn> CHILD2_CARE_PERIOD = Annexe9SheetKey.BENEFICIARY_COLUMN_2;
	public static final ColumnKey<DoubleColumn> CHILD2_CARE_AMOUNT = Annexe9SheetKey.AMOUNT_COLUMN_2;
	public static final NumberColumnDescriptor CHILD2_TOTAL = new NumberColumnDescriptor(FORM, "CHILD2_TOTAL", "CHILD2_TOTAL");
	/**
	 * There are exactly three child blocks. A fourth child would need its keys both in
	 * Annexe9SheetKey and here.
	 */
	public static final TextColumnDescriptor CHILD3_NAME = Annexe9SheetKey.FIRST_NAME_3;
	public static final DateColumnDescriptor CHILD3_BIRTH_DATE = Annexe9SheetKey.BIRTH_DATE_3;
	public static final TextColumnDescriptor CHILD3_CARE_DATA = Annexe9SheetKey.CARE_DATA_3;
	public static final TableKey CHILD3_CARE_TABLE = Annexe9SheetKey.CARE_TABLE_3;
	public static final ColumnKey<StringColumn> CHILD3_CARE_PERIOD = Annexe9SheetKey.BENEFICIARY_COLUMN_3;
	public static final ColumnKey<DoubleColumn> CHILD3_CARE_AMOUNT = Annexe9SheetKey.AMOUNT_COLUMN_3;
	public static final NumberColumnDescriptor CHILD3_TOTAL = new NumberColumnDescriptor(FORM, "CHILD3_TOTAL", "CHILD3_TOTAL");
	/**
	 * Totals and notes for the whole annex, none of them tied to a child.
	 */
	public static final NumberColumnDescriptor TOTAL_COSTS = new NumberColumnDescriptor(FORM, "TOTAL_COSTS", "TOTAL_COSTS");
	public static final NumberColumnDescriptor TOTAL_ALLOWANCES = new NumberColumnDescriptor(FORM, "TOTAL_ALLOWANCES", "TOTAL_ALLOWANCES");
	public static final NumberColumnDescriptor TOTAL_NET = new NumberColumnDescriptor(FORM, "TOTAL_NET", "TOTAL_NET");
	public static final NumberColumnDescriptor DEDUCTION = new NumberColumnDescriptor(FORM, "DEDUCTION", "DEDUCTION");
	public static final TextColumnDescriptor NOTES = new TextColumnDescriptor(FORM, "NOTES", "NOTES");

	/**
	 * The constructor is private, so the class only holds constants.
	 */
	private Annex9Field()
	{
	}
}
