package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the values a spouse's building page takes over under another name.
 * Each key is named after its constant, in "SpouseLinkField".
 */
public final class SpouseLinkField
{
	private static final Schema FORM = new Schema("SpouseLinkField");

	public static final TextColumnDescriptor country = new TextColumnDescriptor(FORM, "country", "country");
	public static final NumberColumnDescriptor valueR1001 = new NumberColumnDescriptor(FORM, "valueR1001", "valueR1001");
	public static final NumberColumnDescriptor amortisationEndOfYear = new NumberColumnDescriptor(FORM, "amortisationEndOfYear", "amortisationEndOfYear");

	private SpouseLinkField()
	{
	}
}
