package com.beltavia.module.NE.tax.data;

/**
 * The form of the tax periods (module 24).
 */
public class PeriodForm extends TrackedModule
{
	public PeriodForm(TaxData taxData)
	{
		super(taxData, 24);
	}
}
