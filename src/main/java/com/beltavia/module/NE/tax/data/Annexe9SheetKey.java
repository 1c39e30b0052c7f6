/*
 * Declares the keys of an annex 9 sheet: a form code, first-sheet, follow-up, linked and untracked
 * text fields, then three identical numbered groups. Each group holds a first name, a birth date,
 * a care-data text and a care table with beneficiary and amount columns. Form fields sit on the
 * "Annexe090" schema, and each care table's columns sit on a schema of their own named like that
 * table. The class only builds constants and keeps no state.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields and tables of an annex 9 sheet (child care costs).
 * Each key is named after its constant: fields in "Annexe090" (the sheets' namespace without their index), columns in their table.
 */
public final class Annexe9SheetKey
{
	/**
	 * Static fields initialize in textual order, so all four schemas must precede every key that
	 * uses them; Java rejects a plain forward reference.
	 */
	private static final Schema FORM = new Schema("Annexe090");
	/**
	 * There is one column schema per care table, so the columns of different tables differ in
	 * schema as well as in their numbered names.
	 */
	private static final Schema CARE_TABLE_1_COLUMNS = new Schema("CARE_TABLE_1");
	private static final Schema CARE_TABLE_2_COLUMNS = new Schema("CARE_TABLE_2");
	private static final Schema CARE_TABLE_3_COLUMNS = new Schema("CARE_TABLE_3");

	public static final TextColumnDescriptor FORM_CODE = new TextColumnDescriptor(FORM, "FORM_CODE", "FORM_CODE");
	/**
	 * Five numbered first-sheet fields and one follow-up field follow, all plain text descriptors
	 * on FORM.
	 */
	public static final TextColumnDescriptor FIRST_SHEET_FIELD_1 = new TextColumnDescriptor(FORM, "FIRST_SHEET_FIELD_1", "FIRST_SHEET_FIELD_1");
	public static final TextColumnDescriptor FIRST_SHEET_FIELD_2 = new TextColumnDescriptor(FORM, "FIRST_SHEET_FIELD_2", "FIRST_SHEET_FIELD_2");
	public static final TextColumnDescriptor FIRST_SHEET_FIELD_3 = new TextColumnDescriptor(FORM, "FIRST_SHEET_FIELD_3", "FIRST_SHEET_FIELD_3");
	public static final TextColumnDescriptor FIRST_SHEET_FIELD_4 = new TextColumnDescriptor(FORM, "FIRST_SHEET_FIELD_4", "FIRST_SHEET_FIELD_4");
	public static final TextColumnDescriptor FIRST_SHEET_FIELD_5 = new TextColumnDescriptor(FORM, "FIRST_SHEET_FIELD_5", "FIRST_SHEET_FIELD_5");
	public static final TextColumnDescriptor FOLLOW_UP_SHEET_FIELD = new TextColumnDescriptor(FORM, "FOLLOW_UP_SHEET_FIELD", "FOLLOW_UP_SHEET_FIELD");
	/**
	 * The LINKED_ and UNTRACKED_ keys are ordinary text descriptors as well; this class only
	 * builds them and sets up no link or tracking between them.
	 */
	public static final TextColumnDescriptor LINKED_FIELD_MAIN = new TextColumnDescriptor(FORM, "LINKED_FIELD_MAIN", "LINKED_FIELD_MAIN");
	public static final TextColumnDescriptor LINKED_FIELD_1 = new TextColumnDescriptor(FORM, "LINKED_FIELD_1", "LINKED_FIELD_1");
	public static final TextColumnDescriptor LINKED_FIELD_2 = new TextColumnDescriptor(FORM, "LINKED_FIELD_2", "LINKED_FIELD_2");
	public static final TextColumnDescriptor LINKED_FIELD_3 = new TextColumnDescriptor(FORM, "LINKED_FIELD_3", "LINKED_FIELD_3");
	public static final TextColumnDescriptor UNTRACKED_FIELD_1 = new TextColumnDescriptor(FORM, "UNTRACKED_FIELD_1", "UNTRACKED_FIELD_1");
	public static final TextColumnDescriptor UNTRACKED_FIELD_2 = new TextColumnDescriptor(FORM, "UNTRACKED_FIELD_2", "UNTRACKED_FIELD_2");
	public static final TextColumnDescriptor UNTRACKED_FIELD_3 = new TextColumnDescriptor(FORM, "UNTRACKED_FIELD_3", "UNTRACKED_FIELD_3");
	/**
	 * This starts group 1 of 3. Each group has the same six keys with suffix n, and its two column
	 * keys use CARE_TABLE_n_COLUMNS, so a further group needs a new schema as well as six new
	 * keys.
	 */
	public static final TextColumnDescriptor FIRST_NAME_1 = new TextColumnDescriptor(FORM, "FIRST_NAME_1", "FIRST_NAME_1");
	public static final DateColumnDescriptor BIRTH_DATE_1 = new DateColumnDescriptor(FORM, "BIRTH_DATE_1", "BIRTH_DATE_1");
	public static final TextColumnDescriptor CARE_DATA_1 = new TextColumnDescriptor(FORM, "CARE_DATA_1", "CARE_DATA_1");
	/**
	 * The table key itself sits on FORM; only its columns use the per-table schema.
	 */
	public static final TableKey CARE_TABLE_1 = new TableKey(FORM, "CARE_TABLE_1", "CARE_TABLE_1");
	/**
	 * Beneficiary columns are StringColumn keys with byte 3, and amount columns are DoubleColumn
	 * keys with byte 2, the same pairing as in the annex 8 table.
	 */
	public static final ColumnKey<StringColumn> BENEFICIARY_COLUMN_1 = new ColumnKey<StringColumn>(CARE_TABLE_1_COLUMNS, "BENEFICIARY_COLUMN_1", (byte) 3, StringColumn.class, "BENEFICIARY_COLUMN_1");
	public static final ColumnKey<DoubleColumn> AMOUNT_COLUMN_1 = new ColumnKey<DoubleColumn>(CARE_TABLE_1_COLUMNS, "AMOUNT_COLUMN_1", (byte) 2, DoubleColumn.class, "AMOUNT_COLUMN_1");
	/**
	 * Group 2 mirrors group 1 key for key and is built on CARE_TABLE_2_COLUMNS.
	 */
	public static final TextColumnDescriptor FIRST_NAME_2 = new TextColumnDescriptor(FORM, "FIRST_NAME_2", "FIRST_NAME_2");
	public static final DateColumnDescriptor BIRTH_DATE_2 = new DateColumnDescriptor(FORM, "BIRTH_DATE_2", "BIRTH_DATE_2");
	public static final TextColumnDescriptor CARE_DATA_2 = new TextColumnDescriptor(FORM, "CARE_DATA_2", "CARE_DATA_2");
	public static final TableKey CARE_TABLE_2 = new TableKey(FORM, "CARE_TABLE_2", "CARE_TABLE_2");
	public static final ColumnKey<StringColumn> BENEFICIARY_COLUMN_2 = new ColumnKey<StringColumn>(CARE_TABLE_2_COLUMNS, "BENEFICIARY_COLUMN_2", (byte) 3, StringColumn.class, "BENEFICIARY_COLUMN_2");
	public static final ColumnKey<DoubleColumn> AMOUNT_COLUMN_2 = new ColumnKey<DoubleColumn>(CARE_TABLE_2_COLUMNS, "AMOUNT_COLUMN_2", (byte) 2, DoubleColumn.class, "AMOUNT_COLUMN_2");
	/**
	 * Group 3 mirrors group 1 on CARE_TABLE_3_COLUMNS. Passing another group's column schema here
	 * would file these columns under another table's schema.
	 */
	public static final TextColumnDescriptor FIRST_NAME_3 = new TextColumnDescriptor(FORM, "FIRST_NAME_3", "FIRST_NAME_3");
	public static final DateColumnDescriptor BIRTH_DATE_3 = new DateColumnDescriptor(FORM, "BIRTH_DATE_3", "BIRTH_DATE_3");
	public static final TextColumnDescriptor CARE_DATA_3 = new TextColumnDescriptor(FORM, "CARE_DATA_3", "CARE_DATA_3");
	public static final TableKey CARE_TABLE_3 = new TableKey(FORM, "CARE_TABLE_3", "CARE_TABLE_3");
	public static final ColumnKey<StringColumn> BENEFICIARY_COLUMN_3 = new ColumnKey<StringColumn>(CARE_TABLE_3_COLUMNS, "BENEFICIARY_COLUMN_3", (byte) 3, StringColumn.class, "BENEFICIARY_COLUMN_3");
	public static final ColumnKey<DoubleColumn> AMOUNT_COLUMN_3 = new ColumnKey<DoubleColumn>(CARE_TABLE_3_COLUMNS, "AMOUNT_COLUMN_3", (byte) 2, DoubleColumn.class, "AMOUNT_COLUMN_3");

	/**
	 * The private constructor leaves the class usable only through its constants.
	 */
	private Annexe9SheetKey()
	{
	}
}
