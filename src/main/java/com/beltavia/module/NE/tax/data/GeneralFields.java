/*
 * Gathers the keys of the securities form in the schema "SecuritiesModule": the securities table
 * with its five columns, three marks and two lottery amounts. The columns use a schema of their
 * own, and the other keys use FORM.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.DoubleColumn;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.StringColumn;
import unnamed.TableKey;

/**
 * Keys of the securities form that other forms read: its table, marks and lottery amounts.
 * Each key is named after its constant, in "SecuritiesModule".
 */
public final class GeneralFields
{
	/**
	 * Declared before the keys, since static fields initialize in textual order and each key needs
	 * a non-null schema.
	 */
	private static final Schema FORM = new Schema("SecuritiesModule");
	/**
	 * The column schema is named like the SECURITIES_TABLE key. The five COL_ keys are built on
	 * this schema rather than on FORM, which keeps them apart from the form's own fields.
	 */
	private static final Schema SECURITIES_COLUMNS = new Schema("SECURITIES_TABLE");

	public static final TableKey SECURITIES_TABLE = new TableKey(FORM, "SECURITIES_TABLE", "SECURITIES_TABLE");
	// the columns of a security: valor number, name, quantity (nominal), tax value (price) and gross yield
	public static final ColumnKey<StringColumn> COL_SECURITY_NUMBER = new ColumnKey<StringColumn>(SECURITIES_COLUMNS, "COL_SECURITY_NUMBER", (byte) 3, StringColumn.class, "COL_SECURITY_NUMBER");
	public static final ColumnKey<StringColumn> COL_LABEL = new ColumnKey<StringColumn>(SECURITIES_COLUMNS, "COL_LABEL", (byte) 3, StringColumn.class, "COL_LABEL");
	/**
	 * The three numeric columns pair DoubleColumn with the byte 2, just as the two text columns
	 * pair StringColumn with the byte 3. A new column keeps the pairing of its kind.
	 */
	public static final ColumnKey<DoubleColumn> COL_QUANTITY = new ColumnKey<DoubleColumn>(SECURITIES_COLUMNS, "COL_QUANTITY", (byte) 2, DoubleColumn.class, "COL_QUANTITY");
	public static final ColumnKey<DoubleColumn> COL_TAX_VALUE = new ColumnKey<DoubleColumn>(SECURITIES_COLUMNS, "COL_TAX_VALUE", (byte) 2, DoubleColumn.class, "COL_TAX_VALUE");
	public static final ColumnKey<DoubleColumn> COL_GROSS_YIELD = new ColumnKey<DoubleColumn>(SECURITIES_COLUMNS, "COL_GROSS_YIELD", (byte) 2, DoubleColumn.class, "COL_GROSS_YIELD");
	/**
	 * These three marks are form fields in FORM, not table columns, and they pair AmountValue with
	 * the byte 4.
	 */
	public static final ColumnKey<AmountValue> SECURITIES_PAGE = new ColumnKey<AmountValue>(FORM, "SECURITIES_PAGE", (byte) 4, AmountValue.class, "SECURITIES_PAGE");
	public static final ColumnKey<AmountValue> SECURITIES_SUPPLEMENT = new ColumnKey<AmountValue>(FORM, "SECURITIES_SUPPLEMENT", (byte) 4, AmountValue.class, "SECURITIES_SUPPLEMENT");
	public static final ColumnKey<AmountValue> SECURITIES_RECEIPTS = new ColumnKey<AmountValue>(FORM, "SECURITIES_RECEIPTS", (byte) 4, AmountValue.class, "SECURITIES_RECEIPTS");
	/**
	 * The lottery amounts are number descriptors in FORM, outside the securities table.
	 */
	public static final NumberColumnDescriptor LOTTERY_WINNINGS = new NumberColumnDescriptor(FORM, "LOTTERY_WINNINGS", "LOTTERY_WINNINGS");
	public static final NumberColumnDescriptor LOTTERY_WITHHOLDING = new NumberColumnDescriptor(FORM, "LOTTERY_WITHHOLDING", "LOTTERY_WITHHOLDING");

	/**
	 * Private, so code outside cannot instantiate the class; it only serves its constants.
	 */
	private GeneralFields()
	{
	}
}
