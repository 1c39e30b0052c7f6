package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;

/**
 * The totals of the annexes (module 37).
 */
public class AnnexTotalsModule extends FormModule
{
	public AnnexTotalsModule(TaxData taxData)
	{
		super(taxData, (byte) 37);
	}

	/** Once active, the form watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}
}
