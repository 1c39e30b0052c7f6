package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the total fields that the amounts of annex 6 are paired with when they are taken over.
 * Each key is named after its constant, in "TotalFields".
 */
public final class TotalFields
{
	private static final Schema FORM = new Schema("TotalFields");

	public static final NumberColumnDescriptor NET_INCOME = new NumberColumnDescriptor(FORM, "NET_INCOME", "NET_INCOME");
	public static final NumberColumnDescriptor NET_WEALTH = new NumberColumnDescriptor(FORM, "NET_WEALTH", "NET_WEALTH");
	public static final NumberColumnDescriptor OWN_CAPITAL = new NumberColumnDescriptor(FORM, "OWN_CAPITAL", "OWN_CAPITAL");
	public static final NumberColumnDescriptor TAXABLE_PROFIT = new NumberColumnDescriptor(FORM, "TAXABLE_PROFIT", "TAXABLE_PROFIT");

	private TotalFields()
	{
	}
}
