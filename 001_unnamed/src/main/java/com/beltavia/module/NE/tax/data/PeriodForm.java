package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;

/**
 * The form of the tax periods (module 24).
 */
public class PeriodForm extends FormModule
{
	public PeriodForm(TaxData taxData)
	{
		super(taxData, (byte) 24);
	}

	/** Once active, the form watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}
}
