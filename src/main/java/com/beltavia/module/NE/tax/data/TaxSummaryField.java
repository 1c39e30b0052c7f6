package com.beltavia.module.NE.tax.data;

import unnamed.Schema;
import unnamed.TextColumnDescriptor;

/**
 * Keys of the fields of the tax summary form.
 * Each key is named after its constant, in "TaxSummaryForm".
 */
public final class TaxSummaryField
{
	private static final Schema FORM = new Schema("TaxSummaryForm");

	public static final TextColumnDescriptor formCode = new TextColumnDescriptor(FORM, "formCode", "formCode");
	public static final TextColumnDescriptor surname = new TextColumnDescriptor(FORM, "surname", "surname");
	public static final TextColumnDescriptor givenName = new TextColumnDescriptor(FORM, "givenName", "givenName");
	public static final TextColumnDescriptor address = new TextColumnDescriptor(FORM, "address", "address");
	public static final TextColumnDescriptor personNumber = new TextColumnDescriptor(FORM, "personNumber", "personNumber");

	private TaxSummaryField()
	{
	}
}
