package com.beltavia.module.NE.tax.data;

import unnamed.FormModule;

/**
 * Annexe 5.1, the taxpayer's commercial buildings (module 29, form code A51C): the cover of the
 * buildings in the canton and outside it.
 */
public class Annex5OneModule extends FormModule
{
	protected TaxData taxData;

	public Annex5OneModule(TaxData taxData)
	{
		super(taxData, (byte) 29);
		this.taxData = taxData;
	}

	public String getFormCode()
	{
		return "A51C";
	}

	/** Once active, the annex watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}

	/** The cover counts only with more than one building in the canton and outside it together. */
	@Override
	public boolean isStatusRelevant()
	{
		taxData.getAnnex51CN().refresh();
		int count = taxData.getAnnex51CN().activeCount();
		if (taxData.getAnnex51CH().hasData())
			count++;
		return count > 1;
	}
}
