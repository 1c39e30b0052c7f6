package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;
import unnamed.TextCell;

/**
 * The payment form (module 22); its schema cell is the declaration's schema.
 */
public class PaymentModule extends FormModule
{
	public final TextCell schema = new TextCell("Schema");

	public PaymentModule(TaxData taxData)
	{
		super(taxData, (byte) 22);
		addAbstractValue2(schema);
	}

	/** Once active, the form watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}
}
