package com.beltavia.module.NE.tax.data;

/**
 * Annexe 7, R-US 164 (module 14): additional credit of the US withholding tax.
 */
public class Annex7Module extends BarcodeAnnexModule
{
	public Annex7Module(TaxData taxData)
	{
		super(taxData, 14, "A7", "070", "ANNEXE 7/R-US 164 2012");
	}
}
