package com.beltavia.module.NE.tax.data;

/**
 * Annexe 11 of the declaration (module 16).
 */
public class Annex11Module extends BarcodeAnnexModule
{
	public Annex11Module(TaxData taxData)
	{
		super(taxData, 16, "A11", "160", "ANNEXE 11 2012");
	}
}
