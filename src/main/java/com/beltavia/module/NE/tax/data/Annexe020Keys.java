/*
 * Defines every key of annex 2 as a static constant. Form-level fields live in the "Annexe020"
 * schema. Each of the ten tables has a TableKey in that schema, plus ColumnKeys in a schema named
 * after the table. Every key repeats its constant's name as both key name and label, so renaming a
 * constant changes no stored key unless the strings change too. Most entries come as TP_/SP_ twins
 * of equal type and shape. In every ColumnKey here the byte argument follows the value class: 1
 * with IntColumn, 2 with DoubleColumn, 3 with StringColumn, 4 with AmountValue.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.DoubleColumn;
import unnamed.IntColumn;
import unnamed.NumberColumnDescriptor;
import unnamed.RecordColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields, tables and columns of annex 2 (professional expenses and deductions).
 * Each key is named after its constant: fields in "Annexe020", columns in their table.
 */
public final class Annexe020Keys
{
	/**
	 * The form schema holds every plain field and every TableKey below. Column keys never use it.
	 */
	private static final Schema FORM = new Schema("Annexe020");
	/**
	 * Each column schema repeats the name of its TableKey. A new column must be given its own
	 * table's schema, not FORM, to keep that pairing.
	 */
	private static final Schema TP_TABLE_A021_COLUMNS = new Schema("TP_TABLE_A021");
	private static final Schema SP_TABLE_A024_COLUMNS = new Schema("SP_TABLE_A024");
	private static final Schema TP_MEALS_TABLE_COLUMNS = new Schema("TP_MEALS_TABLE");
	private static final Schema TP_CANTEEN_TABLE_COLUMNS = new Schema("TP_CANTEEN_TABLE");
	private static final Schema SP_MEALS_TABLE_COLUMNS = new Schema("SP_MEALS_TABLE");
	private static final Schema SP_CANTEEN_TABLE_COLUMNS = new Schema("SP_CANTEEN_TABLE");
	private static final Schema LIFE_INSURANCE_TABLE_COLUMNS = new Schema("LIFE_INSURANCE_TABLE");
	private static final Schema TABLE_A012_COLUMNS = new Schema("TABLE_A012");
	private static final Schema TP_CONTRIBUTION_TABLE_COLUMNS = new Schema("TP_CONTRIBUTION_TABLE");
	private static final Schema SP_CONTRIBUTION_TABLE_COLUMNS = new Schema("SP_CONTRIBUTION_TABLE");

	/**
	 * This is a form-level ColumnKey of AmountValue with byte 4, not a descriptor like the other
	 * fields. The legal-form and flag keys of Annexe060Fields are built the same way.
	 */
	public static final ColumnKey<AmountValue> ACTIVE_MARKER = new ColumnKey<AmountValue>(FORM, "ACTIVE_MARKER", (byte) 4, AmountValue.class, "ACTIVE_MARKER");
	/**
	 * Header text fields: name, street, city and the taxpayer number.
	 */
	public static final TextColumnDescriptor HEADER_NAME = new TextColumnDescriptor(FORM, "HEADER_NAME", "HEADER_NAME");
	public static final TextColumnDescriptor HEADER_STREET = new TextColumnDescriptor(FORM, "HEADER_STREET", "HEADER_STREET");
	public static final TextColumnDescriptor HEADER_CITY = new TextColumnDescriptor(FORM, "HEADER_CITY", "HEADER_CITY");
	public static final TextColumnDescriptor TAXPAYER_NUMBER = new TextColumnDescriptor(FORM, "TAXPAYER_NUMBER", "TAXPAYER_NUMBER");
	/**
	 * Occupation and employer each come as a TP_ and an SP_ text field.
	 */
	public static final TextColumnDescriptor TP_OCCUPATION = new TextColumnDescriptor(FORM, "TP_OCCUPATION", "TP_OCCUPATION");
	public static final TextColumnDescriptor SP_OCCUPATION = new TextColumnDescriptor(FORM, "SP_OCCUPATION", "SP_OCCUPATION");
	public static final TextColumnDescriptor TP_EMPLOYER = new TextColumnDescriptor(FORM, "TP_EMPLOYER", "TP_EMPLOYER");
	public static final TextColumnDescriptor SP_EMPLOYER = new TextColumnDescriptor(FORM, "SP_EMPLOYER", "SP_EMPLOYER");
	/**
	 * Numeric fields known only by their codes, in two runs of three: N003 to N005 and N028 to
	 * N030.
	 */
	public static final NumberColumnDescriptor FIELD_N003 = new NumberColumnDescriptor(FORM, "FIELD_N003", "FIELD_N003");
	public static final NumberColumnDescriptor FIELD_N004 = new NumberColumnDescriptor(FORM, "FIELD_N004", "FIELD_N004");
	public static final NumberColumnDescriptor FIELD_N005 = new NumberColumnDescriptor(FORM, "FIELD_N005", "FIELD_N005");
	public static final NumberColumnDescriptor FIELD_N028 = new NumberColumnDescriptor(FORM, "FIELD_N028", "FIELD_N028");
	public static final NumberColumnDescriptor FIELD_N029 = new NumberColumnDescriptor(FORM, "FIELD_N029", "FIELD_N029");
	public static final NumberColumnDescriptor FIELD_N030 = new NumberColumnDescriptor(FORM, "FIELD_N030", "FIELD_N030");
	/**
	 * A text field, although it sits among the numeric keys.
	 */
	public static final TextColumnDescriptor OPTIONAL_FIELD = new TextColumnDescriptor(FORM, "OPTIONAL_FIELD", "OPTIONAL_FIELD");
	/**
	 * Page totals. PAGE2 has a total per prefix (PAGE2_TP_TOTAL, PAGE2_SP_TOTAL) beside
	 * PAGE2_TOTAL and PAGE2_RESULT. Nothing in these keys links those values to one another.
	 */
	public static final NumberColumnDescriptor PAGE1_TOTAL = new NumberColumnDescriptor(FORM, "PAGE1_TOTAL", "PAGE1_TOTAL");
	public static final NumberColumnDescriptor PAGE2_TOTAL = new NumberColumnDescriptor(FORM, "PAGE2_TOTAL", "PAGE2_TOTAL");
	public static final NumberColumnDescriptor PAGE2_TP_TOTAL = new NumberColumnDescriptor(FORM, "PAGE2_TP_TOTAL", "PAGE2_TP_TOTAL");
	public static final NumberColumnDescriptor PAGE2_SP_TOTAL = new NumberColumnDescriptor(FORM, "PAGE2_SP_TOTAL", "PAGE2_SP_TOTAL");
	public static final NumberColumnDescriptor PAGE2_RESULT = new NumberColumnDescriptor(FORM, "PAGE2_RESULT", "PAGE2_RESULT");
	/**
	 * Four precalculated amounts per prefix, in the order travel, extra, shift, stay. The SP_
	 * block below mirrors this TP_ block one to one.
	 */
	public static final NumberColumnDescriptor TP_PRECALC_TRAVEL = new NumberColumnDescriptor(FORM, "TP_PRECALC_TRAVEL", "TP_PRECALC_TRAVEL");
	public static final NumberColumnDescriptor TP_PRECALC_EXTRA = new NumberColumnDescriptor(FORM, "TP_PRECALC_EXTRA", "TP_PRECALC_EXTRA");
	public static final NumberColumnDescriptor TP_PRECALC_SHIFT = new NumberColumnDescriptor(FORM, "TP_PRECALC_SHIFT", "TP_PRECALC_SHIFT");
	public static final NumberColumnDescriptor TP_PRECALC_STAY = new NumberColumnDescriptor(FORM, "TP_PRECALC_STAY", "TP_PRECALC_STAY");
	public static final NumberColumnDescriptor SP_PRECALC_TRAVEL = new NumberColumnDescriptor(FORM, "SP_PRECALC_TRAVEL", "SP_PRECALC_TRAVEL");
	public static final NumberColumnDescriptor SP_PRECALC_EXTRA = new NumberColumnDescriptor(FORM, "SP_PRECALC_EXTRA", "SP_PRECALC_EXTRA");
	public static final NumberColumnDescriptor SP_PRECALC_SHIFT = new NumberColumnDescriptor(FORM, "SP_PRECALC_SHIFT", "SP_PRECALC_SHIFT");
	public static final NumberColumnDescriptor SP_PRECALC_STAY = new NumberColumnDescriptor(FORM, "SP_PRECALC_STAY", "SP_PRECALC_STAY");
	/**
	 * These twins do not share a code: TP_ uses A009 and N016, SP_ uses A019 and N041. Look them
	 * up by constant; shifting a code number will not find the twin.
	 */
	public static final TextColumnDescriptor TP_FIELD_A009 = new TextColumnDescriptor(FORM, "TP_FIELD_A009", "TP_FIELD_A009");
	public static final NumberColumnDescriptor TP_FIELD_N016 = new NumberColumnDescriptor(FORM, "TP_FIELD_N016", "TP_FIELD_N016");
	public static final TextColumnDescriptor SP_FIELD_A019 = new TextColumnDescriptor(FORM, "SP_FIELD_A019", "SP_FIELD_A019");
	public static final NumberColumnDescriptor SP_FIELD_N041 = new NumberColumnDescriptor(FORM, "SP_FIELD_N041", "SP_FIELD_N041");
	/**
	 * Shift days are RecordColumnDescriptor keys while their deductions are number fields. Stay
	 * months and monthly rent below split the same way.
	 */
	public static final RecordColumnDescriptor TP_SHIFT_DAYS = new RecordColumnDescriptor(FORM, "TP_SHIFT_DAYS", "TP_SHIFT_DAYS");
	public static final NumberColumnDescriptor TP_SHIFT_DEDUCTION = new NumberColumnDescriptor(FORM, "TP_SHIFT_DEDUCTION", "TP_SHIFT_DEDUCTION");
	public static final RecordColumnDescriptor SP_SHIFT_DAYS = new RecordColumnDescriptor(FORM, "SP_SHIFT_DAYS", "SP_SHIFT_DAYS");
	public static final NumberColumnDescriptor SP_SHIFT_DEDUCTION = new NumberColumnDescriptor(FORM, "SP_SHIFT_DEDUCTION", "SP_SHIFT_DEDUCTION");
	public static final NumberColumnDescriptor TP_MONTHLY_RENT = new NumberColumnDescriptor(FORM, "TP_MONTHLY_RENT", "TP_MONTHLY_RENT");
	public static final RecordColumnDescriptor TP_STAY_MONTHS = new RecordColumnDescriptor(FORM, "TP_STAY_MONTHS", "TP_STAY_MONTHS");
	public static final NumberColumnDescriptor SP_MONTHLY_RENT = new NumberColumnDescriptor(FORM, "SP_MONTHLY_RENT", "SP_MONTHLY_RENT");
	public static final RecordColumnDescriptor SP_STAY_MONTHS = new RecordColumnDescriptor(FORM, "SP_STAY_MONTHS", "SP_STAY_MONTHS");
	/**
	 * One maximum contribution per prefix, each a number field separate from its contribution
	 * table.
	 */
	public static final NumberColumnDescriptor TP_MAX_CONTRIBUTION = new NumberColumnDescriptor(FORM, "TP_MAX_CONTRIBUTION", "TP_MAX_CONTRIBUTION");
	public static final NumberColumnDescriptor SP_MAX_CONTRIBUTION = new NumberColumnDescriptor(FORM, "SP_MAX_CONTRIBUTION", "SP_MAX_CONTRIBUTION");
	// the contributions of a table, each with its institution; the table's numbers are summed against the maximum
	public static final TableKey TP_CONTRIBUTION_TABLE = new TableKey(FORM, "TP_CONTRIBUTION_TABLE", "TP_CONTRIBUTION_TABLE");
	/**
	 * Institution is a text column (byte 3) and amount a double column (byte 2), both in the TP_
	 * contribution column schema.
	 */
	public static final ColumnKey<StringColumn> TP_CONTRIBUTION_INSTITUTION = new ColumnKey<StringColumn>(TP_CONTRIBUTION_TABLE_COLUMNS, "TP_CONTRIBUTION_INSTITUTION", (byte) 3, StringColumn.class, "TP_CONTRIBUTION_INSTITUTION");
	public static final ColumnKey<DoubleColumn> TP_CONTRIBUTION_AMOUNT = new ColumnKey<DoubleColumn>(TP_CONTRIBUTION_TABLE_COLUMNS, "TP_CONTRIBUTION_AMOUNT", (byte) 2, DoubleColumn.class, "TP_CONTRIBUTION_AMOUNT");
	public static final TableKey SP_CONTRIBUTION_TABLE = new TableKey(FORM, "SP_CONTRIBUTION_TABLE", "SP_CONTRIBUTION_TABLE");
	/**
	 * The SP_ columns use their own column schema, so they are distinct keys from the TP_ ones,
	 * not shared columns.
	 */
	public static final ColumnKey<StringColumn> SP_CONTRIBUTION_INSTITUTION = new ColumnKey<StringColumn>(SP_CONTRIBUTION_TABLE_COLUMNS, "SP_CONTRIBUTION_INSTITUTION", (byte) 3, StringColumn.class, "SP_CONTRIBUTION_INSTITUTION");
	public static final ColumnKey<DoubleColumn> SP_CONTRIBUTION_AMOUNT = new ColumnKey<DoubleColumn>(SP_CONTRIBUTION_TABLE_COLUMNS, "SP_CONTRIBUTION_AMOUNT", (byte) 2, DoubleColumn.class, "SP_CONTRIBUTION_AMOUNT");
	/**
	 * The A021 and A024 totals are form-level number fields, kept apart from the AMOUNT columns of
	 * those tables.
	 */
	public static final NumberColumnDescriptor TP_A021_TOTAL = new NumberColumnDescriptor(FORM, "TP_A021_TOTAL", "TP_A021_TOTAL");
	public static final NumberColumnDescriptor SP_A024_TOTAL = new NumberColumnDescriptor(FORM, "SP_A024_TOTAL", "SP_A024_TOTAL");
	/**
	 * Six columns: description and detail as text, then base, quantity, rate and amount as
	 * doubles. The keys alone do not compute the amount from the other three.
	 */
	public static final TableKey TP_TABLE_A021 = new TableKey(FORM, "TP_TABLE_A021", "TP_TABLE_A021");
	public static final ColumnKey<StringColumn> TP_A021_DESCRIPTION = new ColumnKey<StringColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_DESCRIPTION", (byte) 3, StringColumn.class, "TP_A021_DESCRIPTION");
	public static final ColumnKey<StringColumn> TP_A021_DETAIL = new ColumnKey<StringColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_DETAIL", (byte) 3, StringColumn.class, "TP_A021_DETAIL");
	public static final ColumnKey<DoubleColumn> TP_A021_BASE = new ColumnKey<DoubleColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_BASE", (byte) 2, DoubleColumn.class, "TP_A021_BASE");
	public static final ColumnKey<DoubleColumn> TP_A021_QUANTITY = new ColumnKey<DoubleColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_QUANTITY", (byte) 2, DoubleColumn.class, "TP_A021_QUANTITY");
	public static final ColumnKey<DoubleColumn> TP_A021_RATE = new ColumnKey<DoubleColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_RATE", (byte) 2, DoubleColumn.class, "TP_A021_RATE");
	public static final ColumnKey<DoubleColumn> TP_A021_AMOUNT = new ColumnKey<DoubleColumn>(TP_TABLE_A021_COLUMNS, "TP_A021_AMOUNT", (byte) 2, DoubleColumn.class, "TP_A021_AMOUNT");
	/**
	 * The SP_ twin of TP_TABLE_A021, under the different code A024 but with the same six columns
	 * in the same order and types.
	 */
	public static final TableKey SP_TABLE_A024 = new TableKey(FORM, "SP_TABLE_A024", "SP_TABLE_A024");
	public static final ColumnKey<StringColumn> SP_A024_DESCRIPTION = new ColumnKey<StringColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_DESCRIPTION", (byte) 3, StringColumn.class, "SP_A024_DESCRIPTION");
	public static final ColumnKey<StringColumn> SP_A024_DETAIL = new ColumnKey<StringColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_DETAIL", (byte) 3, StringColumn.class, "SP_A024_DETAIL");
	public static final ColumnKey<DoubleColumn> SP_A024_BASE = new ColumnKey<DoubleColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_BASE", (byte) 2, DoubleColumn.class, "SP_A024_BASE");
	public static final ColumnKey<DoubleColumn> SP_A024_QUANTITY = new ColumnKey<DoubleColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_QUANTITY", (byte) 2, DoubleColumn.class, "SP_A024_QUANTITY");
	public static final ColumnKey<DoubleColumn> SP_A024_RATE = new ColumnKey<DoubleColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_RATE", (byte) 2, DoubleColumn.class, "SP_A024_RATE");
	public static final ColumnKey<DoubleColumn> SP_A024_AMOUNT = new ColumnKey<DoubleColumn>(SP_TABLE_A024_COLUMNS, "SP_A024_AMOUNT", (byte) 2, DoubleColumn.class, "SP_A024_AMOUNT");
	/**
	 * Meals columns: a flat rate as a double, days as an IntColumn (byte 1) and the deduction as a
	 * double. The canteen tables use the same layout.
	 */
	public static final TableKey TP_MEALS_TABLE = new TableKey(FORM, "TP_MEALS_TABLE", "TP_MEALS_TABLE");
	public static final ColumnKey<DoubleColumn> TP_MEALS_FLAT_RATE = new ColumnKey<DoubleColumn>(TP_MEALS_TABLE_COLUMNS, "TP_MEALS_FLAT_RATE", (byte) 2, DoubleColumn.class, "TP_MEALS_FLAT_RATE");
	public static final ColumnKey<IntColumn> TP_MEALS_DAYS = new ColumnKey<IntColumn>(TP_MEALS_TABLE_COLUMNS, "TP_MEALS_DAYS", (byte) 1, IntColumn.class, "TP_MEALS_DAYS");
	public static final ColumnKey<DoubleColumn> TP_MEALS_DEDUCTION = new ColumnKey<DoubleColumn>(TP_MEALS_TABLE_COLUMNS, "TP_MEALS_DEDUCTION", (byte) 2, DoubleColumn.class, "TP_MEALS_DEDUCTION");
	public static final TableKey TP_CANTEEN_TABLE = new TableKey(FORM, "TP_CANTEEN_TABLE", "TP_CANTEEN_TABLE");
	public static final ColumnKey<DoubleColumn> TP_CANTEEN_FLAT_RATE = new ColumnKey<DoubleColumn>(TP_CANTEEN_TABLE_COLUMNS, "TP_CANTEEN_FLAT_RATE", (byte) 2, DoubleColumn.class, "TP_CANTEEN_FLAT_RATE");
	public static final ColumnKey<IntColumn> TP_CANTEEN_DAYS = new ColumnKey<IntColumn>(TP_CANTEEN_TABLE_COLUMNS, "TP_CANTEEN_DAYS", (byte) 1, IntColumn.class, "TP_CANTEEN_DAYS");
	public static final ColumnKey<DoubleColumn> TP_CANTEEN_DEDUCTION = new ColumnKey<DoubleColumn>(TP_CANTEEN_TABLE_COLUMNS, "TP_CANTEEN_DEDUCTION", (byte) 2, DoubleColumn.class, "TP_CANTEEN_DEDUCTION");
	/**
	 * SP_ copies of the meals and canteen tables, each with its own column schema.
	 */
	public static final TableKey SP_MEALS_TABLE = new TableKey(FORM, "SP_MEALS_TABLE", "SP_MEALS_TABLE");
	public static final ColumnKey<DoubleColumn> SP_MEALS_FLAT_RATE = new ColumnKey<DoubleColumn>(SP_MEALS_TABLE_COLUMNS, "SP_MEALS_FLAT_RATE", (byte) 2, DoubleColumn.class, "SP_MEALS_FLAT_RATE");
	public static final ColumnKey<IntColumn> SP_MEALS_DAYS = new ColumnKey<IntColumn>(SP_MEALS_TABLE_COLUMNS, "SP_MEALS_DAYS", (byte) 1, IntColumn.class, "SP_MEALS_DAYS");
	public static final ColumnKey<DoubleColumn> SP_MEALS_DEDUCTION = new ColumnKey<DoubleColumn>(SP_MEALS_TABLE_COLUMNS, "SP_MEALS_DEDUCTION", (byte) 2, DoubleColumn.class, "SP_MEALS_DEDUCTION");
	public static final TableKey SP_CANTEEN_TABLE = new TableKey(FORM, "SP_CANTEEN_TABLE", "SP_CANTEEN_TABLE");
	public static final ColumnKey<DoubleColumn> SP_CANTEEN_FLAT_RATE = new ColumnKey<DoubleColumn>(SP_CANTEEN_TABLE_COLUMNS, "SP_CANTEEN_FLAT_RATE", (byte) 2, DoubleColumn.class, "SP_CANTEEN_FLAT_RATE");
	public static final ColumnKey<IntColumn> SP_CANTEEN_DAYS = new ColumnKey<IntColumn>(SP_CANTEEN_TABLE_COLUMNS, "SP_CANTEEN_DAYS", (byte) 1, IntColumn.class, "SP_CANTEEN_DAYS");
	public static final ColumnKey<DoubleColumn> SP_CANTEEN_DEDUCTION = new ColumnKey<DoubleColumn>(SP_CANTEEN_TABLE_COLUMNS, "SP_CANTEEN_DEDUCTION", (byte) 2, DoubleColumn.class, "SP_CANTEEN_DEDUCTION");
	/**
	 * A single table with no TP_/SP_ split: policy text, year as an IntColumn, and tax value and
	 * amount as doubles.
	 */
	public static final TableKey LIFE_INSURANCE_TABLE = new TableKey(FORM, "LIFE_INSURANCE_TABLE", "LIFE_INSURANCE_TABLE");
	public static final ColumnKey<StringColumn> LIFE_INSURANCE_POLICY = new ColumnKey<StringColumn>(LIFE_INSURANCE_TABLE_COLUMNS, "LIFE_INSURANCE_POLICY", (byte) 3, StringColumn.class, "LIFE_INSURANCE_POLICY");
	public static final ColumnKey<IntColumn> LIFE_INSURANCE_YEAR = new ColumnKey<IntColumn>(LIFE_INSURANCE_TABLE_COLUMNS, "LIFE_INSURANCE_YEAR", (byte) 1, IntColumn.class, "LIFE_INSURANCE_YEAR");
	public static final ColumnKey<DoubleColumn> LIFE_INSURANCE_TAX_VALUE = new ColumnKey<DoubleColumn>(LIFE_INSURANCE_TABLE_COLUMNS, "LIFE_INSURANCE_TAX_VALUE", (byte) 2, DoubleColumn.class, "LIFE_INSURANCE_TAX_VALUE");
	public static final ColumnKey<DoubleColumn> LIFE_INSURANCE_AMOUNT = new ColumnKey<DoubleColumn>(LIFE_INSURANCE_TABLE_COLUMNS, "LIFE_INSURANCE_AMOUNT", (byte) 2, DoubleColumn.class, "LIFE_INSURANCE_AMOUNT");
	/**
	 * Another table with no prefix: description and detail text and one double amount.
	 */
	public static final TableKey TABLE_A012 = new TableKey(FORM, "TABLE_A012", "TABLE_A012");
	public static final ColumnKey<StringColumn> A012_DESCRIPTION = new ColumnKey<StringColumn>(TABLE_A012_COLUMNS, "A012_DESCRIPTION", (byte) 3, StringColumn.class, "A012_DESCRIPTION");
	public static final ColumnKey<StringColumn> A012_DETAIL = new ColumnKey<StringColumn>(TABLE_A012_COLUMNS, "A012_DETAIL", (byte) 3, StringColumn.class, "A012_DETAIL");
	public static final ColumnKey<DoubleColumn> A012_AMOUNT = new ColumnKey<DoubleColumn>(TABLE_A012_COLUMNS, "A012_AMOUNT", (byte) 2, DoubleColumn.class, "A012_AMOUNT");

	/**
	 * The constructor is private, so the class only serves its constants.
	 */
	private Annexe020Keys()
	{
	}
}
