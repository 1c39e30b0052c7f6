package com.beltavia.module.NE.tax.data;

/**
 * Annexe 5.1, the taxpayer's commercial buildings (module 29, form code A51C): the cover of the
 * buildings in the canton and outside it.
 */
public class Annex5OneModule extends TrackedModule
{
	protected TaxData taxData;

	public Annex5OneModule(TaxData taxData)
	{
		super(taxData, 29);
		this.taxData = taxData;
	}

	public String getFormCode()
	{
		return "A51C";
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
