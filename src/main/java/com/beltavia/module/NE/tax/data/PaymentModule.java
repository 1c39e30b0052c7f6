package com.beltavia.module.NE.tax.data;

import unnamed.TextCell;

/**
 * The payment form (module 22); its schema cell is the declaration's schema.
 */
public class PaymentModule extends TrackedModule
{
	public final TextCell schema = new TextCell("Schema");

	public PaymentModule(TaxData taxData)
	{
		super(taxData, 22);
		addAbstractValue(schema);
	}
}
