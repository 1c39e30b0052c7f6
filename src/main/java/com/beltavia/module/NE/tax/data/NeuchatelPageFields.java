/*
 * Declares the keys through which code reads and writes one building page. Most keys are on the
 * form schema: text, number, record and date descriptors, typed column keys, and one table key.
 * The row columns of that table are on a second schema. A key holds no value: it pairs a schema
 * with a name, and a form or table looks the value up by that key. The private constructor leaves
 * only the static keys for use.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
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
 * Keys of the fields, maintenance table and columns of a building page in Neuchatel (annex 5.1).
 * Each key is named after its constant: fields in "Annexe051c", columns in their table.
 */
public final class NeuchatelPageFields
{
	/**
	 * Schema of every page-level key, the table key included; the row columns further down use the
	 * separate table schema instead.
	 */
	private static final Schema FORM = new Schema("Annexe051c");
	/**
	 * Schema of the seven row columns of the maintenance table; ROW_TOTAL is an alias of one of
	 * them, not an eighth column.
	 */
	private static final Schema MAINTENANCE_TABLE_COLUMNS = new Schema("MAINTENANCE_TABLE");

	/**
	 * Header text of the page: the title and the greeting line.
	 */
	public static final TextColumnDescriptor FORM_TITLE = new TextColumnDescriptor(FORM, "FORM_TITLE", "FORM_TITLE");
	public static final TextColumnDescriptor SALUTATION = new TextColumnDescriptor(FORM, "SALUTATION", "SALUTATION");
	/**
	 * Person fields repeated on each building page.
	 */
	public static final TextColumnDescriptor FIRST_NAME = new TextColumnDescriptor(FORM, "FIRST_NAME", "FIRST_NAME");
	public static final TextColumnDescriptor LAST_NAME = new TextColumnDescriptor(FORM, "LAST_NAME", "LAST_NAME");
	public static final TextColumnDescriptor PERSON_NUMBER = new TextColumnDescriptor(FORM, "PERSON_NUMBER", "PERSON_NUMBER");
	/**
	 * Three separate code fields of the page, each with its own key.
	 */
	public static final TextColumnDescriptor PAGE_CODE_1 = new TextColumnDescriptor(FORM, "PAGE_CODE_1", "PAGE_CODE_1");
	public static final TextColumnDescriptor PAGE_CODE_2 = new TextColumnDescriptor(FORM, "PAGE_CODE_2", "PAGE_CODE_2");
	public static final TextColumnDescriptor PAGE_CODE_3 = new TextColumnDescriptor(FORM, "PAGE_CODE_3", "PAGE_CODE_3");
	/**
	 * Unlike the text and number descriptors, these are typed keys with AmountValue and the byte
	 * 4; the five kind keys further down are built the same way.
	 */
	public static final ColumnKey<AmountValue> FEDERAL_FORM = new ColumnKey<AmountValue>(FORM, "FEDERAL_FORM", (byte) 4, AmountValue.class, "FEDERAL_FORM");
	public static final ColumnKey<AmountValue> CANTONAL_FORM = new ColumnKey<AmountValue>(FORM, "CANTONAL_FORM", (byte) 4, AmountValue.class, "CANTONAL_FORM");
	public static final ColumnKey<AmountValue> ARCHIVED = new ColumnKey<AmountValue>(FORM, "ARCHIVED", (byte) 4, AmountValue.class, "ARCHIVED");
	public static final ColumnKey<AmountValue> COMPLETE = new ColumnKey<AmountValue>(FORM, "COMPLETE", (byte) 4, AmountValue.class, "COMPLETE");
	/**
	 * Same typed key form as the flags above.
	 */
	public static final ColumnKey<AmountValue> OWNER_OCCUPIED = new ColumnKey<AmountValue>(FORM, "OWNER_OCCUPIED", (byte) 4, AmountValue.class, "OWNER_OCCUPIED");
	/**
	 * Identification of the building: designation, commune and street, all as text descriptors.
	 */
	public static final TextColumnDescriptor DESIGNATION = new TextColumnDescriptor(FORM, "DESIGNATION", "DESIGNATION");
	public static final TextColumnDescriptor COMMUNE = new TextColumnDescriptor(FORM, "COMMUNE", "COMMUNE");
	public static final TextColumnDescriptor STREET = new TextColumnDescriptor(FORM, "STREET", "STREET");
	/**
	 * Five kind keys built like the flags, followed by a free-text descriptor.
	 */
	public static final ColumnKey<AmountValue> KIND_HOUSE = new ColumnKey<AmountValue>(FORM, "KIND_HOUSE", (byte) 4, AmountValue.class, "KIND_HOUSE");
	public static final ColumnKey<AmountValue> KIND_APARTMENT = new ColumnKey<AmountValue>(FORM, "KIND_APARTMENT", (byte) 4, AmountValue.class, "KIND_APARTMENT");
	public static final ColumnKey<AmountValue> KIND_COMMERCIAL = new ColumnKey<AmountValue>(FORM, "KIND_COMMERCIAL", (byte) 4, AmountValue.class, "KIND_COMMERCIAL");
	public static final ColumnKey<AmountValue> KIND_LAND = new ColumnKey<AmountValue>(FORM, "KIND_LAND", (byte) 4, AmountValue.class, "KIND_LAND");
	public static final ColumnKey<AmountValue> KIND_OTHER = new ColumnKey<AmountValue>(FORM, "KIND_OTHER", (byte) 4, AmountValue.class, "KIND_OTHER");
	public static final TextColumnDescriptor KIND_DESCRIPTION = new TextColumnDescriptor(FORM, "KIND_DESCRIPTION", "KIND_DESCRIPTION");
	/**
	 * The only record descriptor of the page.
	 */
	public static final RecordColumnDescriptor ESTIMATE_YEAR = new RecordColumnDescriptor(FORM, "ESTIMATE_YEAR", "ESTIMATE_YEAR");
	/**
	 * Numeric fields of the building: share, values, incomes, usage split, deductions, net income
	 * and debt, all number descriptors on the form schema.
	 */
	public static final NumberColumnDescriptor OWNERSHIP_SHARE = new NumberColumnDescriptor(FORM, "OWNERSHIP_SHARE", "OWNERSHIP_SHARE");
	public static final NumberColumnDescriptor TAX_VALUE = new NumberColumnDescriptor(FORM, "TAX_VALUE", "TAX_VALUE");
	public static final NumberColumnDescriptor AMORTIZATION_END_OF_YEAR = new NumberColumnDescriptor(FORM, "AMORTIZATION_END_OF_YEAR", "AMORTIZATION_END_OF_YEAR");
	public static final NumberColumnDescriptor RENTAL_VALUE = new NumberColumnDescriptor(FORM, "RENTAL_VALUE", "RENTAL_VALUE");
	public static final NumberColumnDescriptor RENTAL_INCOME = new NumberColumnDescriptor(FORM, "RENTAL_INCOME", "RENTAL_INCOME");
	public static final NumberColumnDescriptor LEASE_INCOME = new NumberColumnDescriptor(FORM, "LEASE_INCOME", "LEASE_INCOME");
	/**
	 * The usage is held in three separate number fields: business, rented and private.
	 */
	public static final NumberColumnDescriptor USAGE_BUSINESS = new NumberColumnDescriptor(FORM, "USAGE_BUSINESS", "USAGE_BUSINESS");
	public static final NumberColumnDescriptor USAGE_RENTED = new NumberColumnDescriptor(FORM, "USAGE_RENTED", "USAGE_RENTED");
	public static final NumberColumnDescriptor USAGE_PRIVATE = new NumberColumnDescriptor(FORM, "USAGE_PRIVATE", "USAGE_PRIVATE");
	/**
	 * Flat-rate deduction and effective costs are two distinct number fields; nothing here links
	 * them to each other.
	 */
	public static final NumberColumnDescriptor FLAT_RATE_DEDUCTION = new NumberColumnDescriptor(FORM, "FLAT_RATE_DEDUCTION", "FLAT_RATE_DEDUCTION");
	public static final NumberColumnDescriptor EFFECTIVE_COSTS = new NumberColumnDescriptor(FORM, "EFFECTIVE_COSTS", "EFFECTIVE_COSTS");
	public static final NumberColumnDescriptor NET_INCOME = new NumberColumnDescriptor(FORM, "NET_INCOME", "NET_INCOME");
	public static final NumberColumnDescriptor MORTGAGE_DEBT = new NumberColumnDescriptor(FORM, "MORTGAGE_DEBT", "MORTGAGE_DEBT");
	public static final NumberColumnDescriptor DEBT_INTEREST = new NumberColumnDescriptor(FORM, "DEBT_INTEREST", "DEBT_INTEREST");
	/**
	 * The creditor is the only text field in the debt group.
	 */
	public static final TextColumnDescriptor DEBT_CREDITOR = new TextColumnDescriptor(FORM, "DEBT_CREDITOR", "DEBT_CREDITOR");
	public static final NumberColumnDescriptor DEBT_TOTAL = new NumberColumnDescriptor(FORM, "DEBT_TOTAL", "DEBT_TOTAL");
	/**
	 * Key of the maintenance table on the form schema; its rows are read with the column keys
	 * below, which sit on the table schema.
	 */
	public static final TableKey MAINTENANCE_TABLE = new TableKey(FORM, "MAINTENANCE_TABLE", "MAINTENANCE_TABLE");
	/**
	 * The only date column of the table; the text and amount columns after it are typed keys.
	 */
	public static final DateColumnDescriptor INVOICE_DATE = new DateColumnDescriptor(MAINTENANCE_TABLE_COLUMNS, "INVOICE_DATE", "INVOICE_DATE");
	public static final ColumnKey<StringColumn> COMPANY = new ColumnKey<StringColumn>(MAINTENANCE_TABLE_COLUMNS, "COMPANY", (byte) 3, StringColumn.class, "COMPANY");
	public static final ColumnKey<StringColumn> WORK_DESCRIPTION = new ColumnKey<StringColumn>(MAINTENANCE_TABLE_COLUMNS, "WORK_DESCRIPTION", (byte) 3, StringColumn.class, "WORK_DESCRIPTION");
	/**
	 * The four amount columns use DoubleColumn with the byte 2, while the text columns use
	 * StringColumn with the byte 3; changing this key also changes ROW_TOTAL, which points to the
	 * same object.
	 */
	public static final ColumnKey<DoubleColumn> INVOICE_AMOUNT = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "INVOICE_AMOUNT", (byte) 2, DoubleColumn.class, "INVOICE_AMOUNT");
	public static final ColumnKey<DoubleColumn> IMPROVEMENT_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "IMPROVEMENT_COSTS", (byte) 2, DoubleColumn.class, "IMPROVEMENT_COSTS");
	public static final ColumnKey<DoubleColumn> ENERGY_SAVING_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "ENERGY_SAVING_COSTS", (byte) 2, DoubleColumn.class, "ENERGY_SAVING_COSTS");
	public static final ColumnKey<DoubleColumn> MAINTENANCE_COSTS = new ColumnKey<DoubleColumn>(MAINTENANCE_TABLE_COLUMNS, "MAINTENANCE_COSTS", (byte) 2, DoubleColumn.class, "MAINTENANCE_COSTS");
	/** The row's total is its invoice amount (the over-5000 checks read it). */
	public static final ColumnKey<DoubleColumn> ROW_TOTAL = INVOICE_AMOUNT;

	/**
	 * Private, so only the static keys are ever used.
	 */
	private NeuchatelPageFields()
	{
	}
}
