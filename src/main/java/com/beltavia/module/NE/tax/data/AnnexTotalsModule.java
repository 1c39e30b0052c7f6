package com.beltavia.module.NE.tax.data;

/**
 * The totals of the annexes (module 37).
 */
public class AnnexTotalsModule extends TrackedModule
{
	public AnnexTotalsModule(TaxData taxData)
	{
		super(taxData, 37);
	}
}
