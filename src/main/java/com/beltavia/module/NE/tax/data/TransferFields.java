package com.beltavia.module.NE.tax.data;

import unnamed.NumberColumnDescriptor;
import unnamed.Schema;

/**
 * Keys of the values that a building page in Neuchatel hands on under another name.
 * Each key is named after its constant, in "TransferFields".
 */
public final class TransferFields
{
	private static final Schema FORM = new Schema("TransferFields");

	public static final NumberColumnDescriptor TAX_VALUE = new NumberColumnDescriptor(FORM, "TAX_VALUE", "TAX_VALUE");
	public static final NumberColumnDescriptor AMORTIZATION_END_OF_YEAR = new NumberColumnDescriptor(FORM, "AMORTIZATION_END_OF_YEAR", "AMORTIZATION_END_OF_YEAR");

	private TransferFields()
	{
	}
}
