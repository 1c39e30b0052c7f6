package com.beltavia.module.NE.tax.data;

/**
 * Annexe 4 of the declaration (module 11).
 */
public class Annex4Module extends BarcodeAnnexModule
{
	public Annex4Module(TaxData taxData)
	{
		super(taxData, 11, "A4", "040", "ANNEXE 4 2012");
	}
}
