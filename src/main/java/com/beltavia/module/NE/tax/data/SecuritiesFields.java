package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the totals of the securities form.
 * Each key is named after its constant, in "SecuritiesModule".
 */
public final class SecuritiesFields
{
	private static final Schema FORM = new Schema("SecuritiesModule");

	public static final NumberColumnDescriptor FORTUNE_TOTAL = new NumberColumnDescriptor(FORM, "FORTUNE_TOTAL", "FORTUNE_TOTAL");
	public static final NumberColumnDescriptor YIELD_TOTAL = new NumberColumnDescriptor(FORM, "YIELD_TOTAL", "YIELD_TOTAL");

	private SecuritiesFields()
	{
	}
}
