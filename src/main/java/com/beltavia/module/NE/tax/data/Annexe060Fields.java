/*
 * Defines the keys of annex 6. Form-level fields live in the "Annexe060" schema, and one detail
 * table keeps its four columns in a schema named after it. Every key repeats its constant's name
 * as both key name and label. Fields use the text, number, date or record descriptor classes. The
 * three legal-form entries, ACTIVITY_ENDED and NO_INCOME are instead ColumnKeys of AmountValue
 * with byte 4, the pattern ACTIVE_MARKER follows in Annexe020Keys.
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
 * Keys of the fields, table and columns of annex 6 (independent activity).
 * Each key is named after its constant: fields in "Annexe060", columns in their table.
 */
public final class Annexe060Fields
{
	/**
	 * Holds every field and the TableKey. Only the four detail columns use the other schema.
	 */
	private static final Schema FORM = new Schema("Annexe060");
	/**
	 * Column schema of DETAIL_TABLE, named after it. New detail columns belong here, not in FORM.
	 */
	private static final Schema DETAIL_TABLE_COLUMNS = new Schema("DETAIL_TABLE");

	public static final NumberColumnDescriptor ROW_VALUE = new NumberColumnDescriptor(FORM, "ROW_VALUE", "ROW_VALUE");
	/**
	 * A text field; the status data that ActivityStatusListener watches is reached through the
	 * page, not through this key.
	 */
	public static final TextColumnDescriptor ACTIVITY_STATUS = new TextColumnDescriptor(FORM, "ACTIVITY_STATUS", "ACTIVITY_STATUS");
	/**
	 * The panel is a text field, while each of the three legal forms below is its own AmountValue
	 * key.
	 */
	public static final TextColumnDescriptor LEGAL_FORM_PANEL = new TextColumnDescriptor(FORM, "LEGAL_FORM_PANEL", "LEGAL_FORM_PANEL");
	public static final ColumnKey<AmountValue> LEGAL_FORM_GENERAL_PARTNERSHIP = new ColumnKey<AmountValue>(FORM, "LEGAL_FORM_GENERAL_PARTNERSHIP", (byte) 4, AmountValue.class, "LEGAL_FORM_GENERAL_PARTNERSHIP");
	public static final ColumnKey<AmountValue> LEGAL_FORM_LIMITED_PARTNERSHIP = new ColumnKey<AmountValue>(FORM, "LEGAL_FORM_LIMITED_PARTNERSHIP", (byte) 4, AmountValue.class, "LEGAL_FORM_LIMITED_PARTNERSHIP");
	public static final ColumnKey<AmountValue> LEGAL_FORM_SIMPLE_PARTNERSHIP = new ColumnKey<AmountValue>(FORM, "LEGAL_FORM_SIMPLE_PARTNERSHIP", (byte) 4, AmountValue.class, "LEGAL_FORM_SIMPLE_PARTNERSHIP");
	/**
	 * Postal account, bank account and account holder are all plain text.
	 */
	public static final TextColumnDescriptor POSTAL_ACCOUNT = new TextColumnDescriptor(FORM, "POSTAL_ACCOUNT", "POSTAL_ACCOUNT");
	public static final TextColumnDescriptor BANK_ACCOUNT = new TextColumnDescriptor(FORM, "BANK_ACCOUNT", "BANK_ACCOUNT");
	public static final TextColumnDescriptor ACCOUNT_HOLDER = new TextColumnDescriptor(FORM, "ACCOUNT_HOLDER", "ACCOUNT_HOLDER");
	/**
	 * Page codes are text, not numbers.
	 */
	public static final TextColumnDescriptor PAGE1_CODE = new TextColumnDescriptor(FORM, "PAGE1_CODE", "PAGE1_CODE");
	public static final TextColumnDescriptor PAGE2_CODE = new TextColumnDescriptor(FORM, "PAGE2_CODE", "PAGE2_CODE");
	/**
	 * The fiscal year has start and end dates plus a day count as a RecordColumnDescriptor.
	 * Nothing in these keys computes the count from the dates.
	 */
	public static final DateColumnDescriptor FISCAL_YEAR_START = new DateColumnDescriptor(FORM, "FISCAL_YEAR_START", "FISCAL_YEAR_START");
	public static final DateColumnDescriptor FISCAL_YEAR_END = new DateColumnDescriptor(FORM, "FISCAL_YEAR_END", "FISCAL_YEAR_END");
	public static final RecordColumnDescriptor FISCAL_YEAR_DAYS = new RecordColumnDescriptor(FORM, "FISCAL_YEAR_DAYS", "FISCAL_YEAR_DAYS");
	/**
	 * Start and end dates of the business, separate from the fiscal year dates.
	 */
	public static final DateColumnDescriptor BUSINESS_START = new DateColumnDescriptor(FORM, "BUSINESS_START", "BUSINESS_START");
	public static final DateColumnDescriptor BUSINESS_END = new DateColumnDescriptor(FORM, "BUSINESS_END", "BUSINESS_END");
	/**
	 * Company identity fields, all text. ActivityStatusListener fills the COMPANY_CANTON control
	 * with the configured canton when the status data is set and the control is empty.
	 */
	public static final TextColumnDescriptor COMPANY_NAME = new TextColumnDescriptor(FORM, "COMPANY_NAME", "COMPANY_NAME");
	public static final TextColumnDescriptor COMPANY_NAME_ADDITION = new TextColumnDescriptor(FORM, "COMPANY_NAME_ADDITION", "COMPANY_NAME_ADDITION");
	public static final TextColumnDescriptor COMPANY_DOMICILE = new TextColumnDescriptor(FORM, "COMPANY_DOMICILE", "COMPANY_DOMICILE");
	public static final TextColumnDescriptor COMPANY_CANTON = new TextColumnDescriptor(FORM, "COMPANY_CANTON", "COMPANY_CANTON");
	public static final TextColumnDescriptor COMPANY_STREET = new TextColumnDescriptor(FORM, "COMPANY_STREET", "COMPANY_STREET");
	/**
	 * A plain text key, so no format is enforced by the key itself.
	 */
	public static final TextColumnDescriptor IDE_NUMBER = new TextColumnDescriptor(FORM, "IDE_NUMBER", "IDE_NUMBER");
	public static final TextColumnDescriptor BUSINESS_TYPE = new TextColumnDescriptor(FORM, "BUSINESS_TYPE", "BUSINESS_TYPE");
	/**
	 * Unlike the text fields around it, the employee count is a RecordColumnDescriptor.
	 */
	public static final RecordColumnDescriptor EMPLOYEE_COUNT = new RecordColumnDescriptor(FORM, "EMPLOYEE_COUNT", "EMPLOYEE_COUNT");
	public static final TextColumnDescriptor BOOKKEEPING_TYPE = new TextColumnDescriptor(FORM, "BOOKKEEPING_TYPE", "BOOKKEEPING_TYPE");
	public static final TextColumnDescriptor EXTENDED_INFO = new TextColumnDescriptor(FORM, "EXTENDED_INFO", "EXTENDED_INFO");
	/**
	 * Four figures, each paired by stem with a SUM key below: NET_INCOME with INCOME_SUM,
	 * NET_WEALTH with WEALTH_SUM, OWN_CAPITAL with CAPITAL_SUM, TAXABLE_PROFIT with PROFIT_SUM.
	 */
	public static final NumberColumnDescriptor NET_INCOME = new NumberColumnDescriptor(FORM, "NET_INCOME", "NET_INCOME");
	public static final NumberColumnDescriptor NET_WEALTH = new NumberColumnDescriptor(FORM, "NET_WEALTH", "NET_WEALTH");
	public static final NumberColumnDescriptor OWN_CAPITAL = new NumberColumnDescriptor(FORM, "OWN_CAPITAL", "OWN_CAPITAL");
	public static final NumberColumnDescriptor TAXABLE_PROFIT = new NumberColumnDescriptor(FORM, "TAXABLE_PROFIT", "TAXABLE_PROFIT");
	public static final NumberColumnDescriptor INCOME_SUM = new NumberColumnDescriptor(FORM, "INCOME_SUM", "INCOME_SUM");
	public static final NumberColumnDescriptor WEALTH_SUM = new NumberColumnDescriptor(FORM, "WEALTH_SUM", "WEALTH_SUM");
	public static final NumberColumnDescriptor CAPITAL_SUM = new NumberColumnDescriptor(FORM, "CAPITAL_SUM", "CAPITAL_SUM");
	public static final NumberColumnDescriptor PROFIT_SUM = new NumberColumnDescriptor(FORM, "PROFIT_SUM", "PROFIT_SUM");
	/**
	 * First-line values for income and wealth, separate number fields from the sums above.
	 */
	public static final NumberColumnDescriptor INCOME_LINE_1 = new NumberColumnDescriptor(FORM, "INCOME_LINE_1", "INCOME_LINE_1");
	public static final NumberColumnDescriptor WEALTH_LINE_1 = new NumberColumnDescriptor(FORM, "WEALTH_LINE_1", "WEALTH_LINE_1");
	/**
	 * Asset and debt totals, followed by six asset-category amounts. No key links the categories
	 * to ASSETS_TOTAL.
	 */
	public static final NumberColumnDescriptor ASSETS_TOTAL = new NumberColumnDescriptor(FORM, "ASSETS_TOTAL", "ASSETS_TOTAL");
	public static final NumberColumnDescriptor DEBTS_TOTAL = new NumberColumnDescriptor(FORM, "DEBTS_TOTAL", "DEBTS_TOTAL");
	public static final NumberColumnDescriptor LAND = new NumberColumnDescriptor(FORM, "LAND", "LAND");
	public static final NumberColumnDescriptor BUILDINGS = new NumberColumnDescriptor(FORM, "BUILDINGS", "BUILDINGS");
	public static final NumberColumnDescriptor MACHINERY = new NumberColumnDescriptor(FORM, "MACHINERY", "MACHINERY");
	public static final NumberColumnDescriptor VEHICLES = new NumberColumnDescriptor(FORM, "VEHICLES", "VEHICLES");
	public static final NumberColumnDescriptor FURNITURE = new NumberColumnDescriptor(FORM, "FURNITURE", "FURNITURE");
	public static final NumberColumnDescriptor OTHER_ASSETS = new NumberColumnDescriptor(FORM, "OTHER_ASSETS", "OTHER_ASSETS");
	/**
	 * Two AmountValue keys with byte 4, built like the legal-form keys rather than as descriptors.
	 */
	public static final ColumnKey<AmountValue> ACTIVITY_ENDED = new ColumnKey<AmountValue>(FORM, "ACTIVITY_ENDED", (byte) 4, AmountValue.class, "ACTIVITY_ENDED");
	public static final ColumnKey<AmountValue> NO_INCOME = new ColumnKey<AmountValue>(FORM, "NO_INCOME", (byte) 4, AmountValue.class, "NO_INCOME");
	/**
	 * Accountant contact details, all text, including phone and postal code.
	 */
	public static final TextColumnDescriptor ACCOUNTANT_NAME = new TextColumnDescriptor(FORM, "ACCOUNTANT_NAME", "ACCOUNTANT_NAME");
	public static final TextColumnDescriptor ACCOUNTANT_PHONE = new TextColumnDescriptor(FORM, "ACCOUNTANT_PHONE", "ACCOUNTANT_PHONE");
	public static final TextColumnDescriptor ACCOUNTANT_STREET = new TextColumnDescriptor(FORM, "ACCOUNTANT_STREET", "ACCOUNTANT_STREET");
	public static final TextColumnDescriptor ACCOUNTANT_ZIP = new TextColumnDescriptor(FORM, "ACCOUNTANT_ZIP", "ACCOUNTANT_ZIP");
	public static final TextColumnDescriptor ACCOUNTANT_CITY = new TextColumnDescriptor(FORM, "ACCOUNTANT_CITY", "ACCOUNTANT_CITY");
	public static final TextColumnDescriptor ACCOUNTANT_EMAIL = new TextColumnDescriptor(FORM, "ACCOUNTANT_EMAIL", "ACCOUNTANT_EMAIL");
	public static final TextColumnDescriptor ACCOUNTANT_REMARK = new TextColumnDescriptor(FORM, "ACCOUNTANT_REMARK", "ACCOUNTANT_REMARK");
	/**
	 * The TableKey lives in FORM, while its columns (name and domicile as text, share and amount
	 * as doubles) use DETAIL_TABLE_COLUMNS.
	 */
	public static final TableKey DETAIL_TABLE = new TableKey(FORM, "DETAIL_TABLE", "DETAIL_TABLE");
	public static final ColumnKey<StringColumn> DETAIL_NAME = new ColumnKey<StringColumn>(DETAIL_TABLE_COLUMNS, "DETAIL_NAME", (byte) 3, StringColumn.class, "DETAIL_NAME");
	public static final ColumnKey<StringColumn> DETAIL_DOMICILE = new ColumnKey<StringColumn>(DETAIL_TABLE_COLUMNS, "DETAIL_DOMICILE", (byte) 3, StringColumn.class, "DETAIL_DOMICILE");
	public static final ColumnKey<DoubleColumn> DETAIL_SHARE = new ColumnKey<DoubleColumn>(DETAIL_TABLE_COLUMNS, "DETAIL_SHARE", (byte) 2, DoubleColumn.class, "DETAIL_SHARE");
	public static final ColumnKey<DoubleColumn> DETAIL_AMOUNT = new ColumnKey<DoubleColumn>(DETAIL_TABLE_COLUMNS, "DETAIL_AMOUNT", (byte) 2, DoubleColumn.class, "DETAIL_AMOUNT");

	/**
	 * The constructor is private, so the class only holds constants.
	 */
	private Annexe060Fields()
	{
	}
}
