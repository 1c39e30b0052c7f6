package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;

/**
 * A module of the declaration that, once active, watches its values for the output.
 */
public abstract class TrackedModule extends FormModule
{
	protected TrackedModule(TaxData taxData, int id)
	{
		super(taxData, (byte) id);
	}

	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}
}
