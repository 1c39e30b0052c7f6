/*
 * Declares the constant keys that other code uses to reach annex 8 data; the class keeps no state
 * and runs no logic. Form-level fields are built on one schema. The columns of the single table
 * key are built on a second schema, whose name equals that table key's name. Text, number and date
 * fields use descriptor classes, while the refund keys and most table columns are generic
 * ColumnKey instances carrying a value class and a byte.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.DateColumnDescriptor;
import unnamed.DoubleColumn;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields, table and columns of annex 8 (securities and refund of withholding tax).
 * Each key is named after its constant: fields in "Annexe080", columns in their table.
 */
public final class Annexe080Fields
{
	/**
	 * Static fields initialize in textual order, so both schemas must stay above every key that
	 * passes them in; Java rejects a plain forward reference to them.
	 */
	private static final Schema FORM = new Schema("Annexe080");
	/**
	 * Named "VALUE_TABLE", the same as the table key below; every COL_ key is built on this schema
	 * rather than on FORM.
	 */
	private static final Schema VALUE_TABLE_COLUMNS = new Schema("VALUE_TABLE");

	public static final NumberColumnDescriptor DECLARATION_LINK = new NumberColumnDescriptor(FORM, "DECLARATION_LINK", "DECLARATION_LINK");
	/**
	 * These form-level totals are keys separate from the per-row COL_FORTUNE and COL_GROSS_YIELD
	 * columns; nothing in this class ties them together.
	 */
	public static final NumberColumnDescriptor TOTAL_FORTUNE = new NumberColumnDescriptor(FORM, "TOTAL_FORTUNE", "TOTAL_FORTUNE");
	public static final NumberColumnDescriptor TOTAL_GROSS_YIELD = new NumberColumnDescriptor(FORM, "TOTAL_GROSS_YIELD", "TOTAL_GROSS_YIELD");
	public static final TextColumnDescriptor POSTAL_ACCOUNT = new TextColumnDescriptor(FORM, "POSTAL_ACCOUNT", "POSTAL_ACCOUNT");
	public static final TextColumnDescriptor BANK_ACCOUNT = new TextColumnDescriptor(FORM, "BANK_ACCOUNT", "BANK_ACCOUNT");
	public static final TextColumnDescriptor ACCOUNT_HOLDER = new TextColumnDescriptor(FORM, "ACCOUNT_HOLDER", "ACCOUNT_HOLDER");
	public static final TextColumnDescriptor LOCALITY = new TextColumnDescriptor(FORM, "LOCALITY", "LOCALITY");
	public static final TextColumnDescriptor PHONE = new TextColumnDescriptor(FORM, "PHONE", "PHONE");
	public static final TextColumnDescriptor POSTAL_ACCOUNT_NUMBER = new TextColumnDescriptor(FORM, "POSTAL_ACCOUNT_NUMBER", "POSTAL_ACCOUNT_NUMBER");
	public static final TextColumnDescriptor POSTAL_IBAN = new TextColumnDescriptor(FORM, "POSTAL_IBAN", "POSTAL_IBAN");
	public static final TextColumnDescriptor BANK_NAME = new TextColumnDescriptor(FORM, "BANK_NAME", "BANK_NAME");
	public static final TextColumnDescriptor BANK_IBAN = new TextColumnDescriptor(FORM, "BANK_IBAN", "BANK_IBAN");
	public static final TextColumnDescriptor BANK_ACCOUNT_NUMBER = new TextColumnDescriptor(FORM, "BANK_ACCOUNT_NUMBER", "BANK_ACCOUNT_NUMBER");
	public static final NumberColumnDescriptor REFUND_AMOUNT = new NumberColumnDescriptor(FORM, "REFUND_AMOUNT", "REFUND_AMOUNT");
	/**
	 * Unlike the descriptor fields, both refund keys are ColumnKey instances typed to AmountValue
	 * with byte 4, the pairing every AmountValue key in these classes uses.
	 */
	public static final ColumnKey<AmountValue> REFUND_OPTION = new ColumnKey<AmountValue>(FORM, "REFUND_OPTION", (byte) 4, AmountValue.class, "REFUND_OPTION");
	public static final ColumnKey<AmountValue> REFUND_CLAIM = new ColumnKey<AmountValue>(FORM, "REFUND_CLAIM", (byte) 4, AmountValue.class, "REFUND_CLAIM");
	/**
	 * The table key itself belongs to FORM; only its columns use VALUE_TABLE_COLUMNS.
	 */
	public static final TableKey VALUE_TABLE = new TableKey(FORM, "VALUE_TABLE", "VALUE_TABLE");
	/**
	 * In the table columns the byte follows the value class: 2 for each DoubleColumn key, 3 for
	 * each StringColumn key.
	 */
	public static final ColumnKey<DoubleColumn> COL_QUANTITY = new ColumnKey<DoubleColumn>(VALUE_TABLE_COLUMNS, "COL_QUANTITY", (byte) 2, DoubleColumn.class, "COL_QUANTITY");
	public static final ColumnKey<StringColumn> COL_SECURITY_NUMBER = new ColumnKey<StringColumn>(VALUE_TABLE_COLUMNS, "COL_SECURITY_NUMBER", (byte) 3, StringColumn.class, "COL_SECURITY_NUMBER");
	public static final ColumnKey<StringColumn> COL_LABEL = new ColumnKey<StringColumn>(VALUE_TABLE_COLUMNS, "COL_LABEL", (byte) 3, StringColumn.class, "COL_LABEL");
	/**
	 * COL_DATE is the one column built as a date descriptor rather than a typed ColumnKey, yet it
	 * still sits on the column schema.
	 */
	public static final DateColumnDescriptor COL_DATE = new DateColumnDescriptor(VALUE_TABLE_COLUMNS, "COL_DATE", "COL_DATE");
	public static final ColumnKey<StringColumn> COL_CURRENCY = new ColumnKey<StringColumn>(VALUE_TABLE_COLUMNS, "COL_CURRENCY", (byte) 3, StringColumn.class, "COL_CURRENCY");
	public static final ColumnKey<DoubleColumn> COL_PERCENT = new ColumnKey<DoubleColumn>(VALUE_TABLE_COLUMNS, "COL_PERCENT", (byte) 2, DoubleColumn.class, "COL_PERCENT");
	public static final ColumnKey<StringColumn> COL_CODE = new ColumnKey<StringColumn>(VALUE_TABLE_COLUMNS, "COL_CODE", (byte) 3, StringColumn.class, "COL_CODE");
	public static final ColumnKey<DoubleColumn> COL_FORTUNE = new ColumnKey<DoubleColumn>(VALUE_TABLE_COLUMNS, "COL_FORTUNE", (byte) 2, DoubleColumn.class, "COL_FORTUNE");
	public static final ColumnKey<DoubleColumn> COL_GROSS_YIELD = new ColumnKey<DoubleColumn>(VALUE_TABLE_COLUMNS, "COL_GROSS_YIELD", (byte) 2, DoubleColumn.class, "COL_GROSS_YIELD");
	public static final ColumnKey<DoubleColumn> COL_WITHHOLDING_TAX = new ColumnKey<DoubleColumn>(VALUE_TABLE_COLUMNS, "COL_WITHHOLDING_TAX", (byte) 2, DoubleColumn.class, "COL_WITHHOLDING_TAX");

	/**
	 * The private constructor leaves the class usable only through its constants.
	 */
	private Annexe080Fields()
	{
	}
}
