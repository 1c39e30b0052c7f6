package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the values a taxpayer's building page takes over under another name.
 * Each key is named after its constant, in "ContribuableLinkField".
 */
public final class ContribuableLinkField
{
	private static final Schema FORM = new Schema("ContribuableLinkField");

	public static final NumberColumnDescriptor valueR1000 = new NumberColumnDescriptor(FORM, "valueR1000", "valueR1000");
	public static final NumberColumnDescriptor amortisationEndOfYear = new NumberColumnDescriptor(FORM, "amortisationEndOfYear", "amortisationEndOfYear");

	private ContribuableLinkField()
	{
	}
}
