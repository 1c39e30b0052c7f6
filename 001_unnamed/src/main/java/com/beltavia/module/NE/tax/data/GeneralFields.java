package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.ColumnKey;
import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.TableKey;

/**
 * Keys of the securities form that other forms read: its table, marks and lottery amounts.
 * Each key is named after its constant, in "SecuritiesModule".
 */
public final class GeneralFields
{
	private static final Schema FORM = new Schema("SecuritiesModule");

	public static final TableKey SECURITIES_TABLE = new TableKey(FORM, "SECURITIES_TABLE", "SECURITIES_TABLE");
	public static final ColumnKey<AmountValue> SECURITIES_PAGE = new ColumnKey<AmountValue>(FORM, "SECURITIES_PAGE", (byte) 4, AmountValue.class, "SECURITIES_PAGE");
	public static final ColumnKey<AmountValue> SECURITIES_SUPPLEMENT = new ColumnKey<AmountValue>(FORM, "SECURITIES_SUPPLEMENT", (byte) 4, AmountValue.class, "SECURITIES_SUPPLEMENT");
	public static final ColumnKey<AmountValue> SECURITIES_RECEIPTS = new ColumnKey<AmountValue>(FORM, "SECURITIES_RECEIPTS", (byte) 4, AmountValue.class, "SECURITIES_RECEIPTS");
	public static final NumberColumnDescriptor LOTTERY_WINNINGS = new NumberColumnDescriptor(FORM, "LOTTERY_WINNINGS", "LOTTERY_WINNINGS");
	public static final NumberColumnDescriptor LOTTERY_WITHHOLDING = new NumberColumnDescriptor(FORM, "LOTTERY_WITHHOLDING", "LOTTERY_WITHHOLDING");

	private GeneralFields()
	{
	}
}
