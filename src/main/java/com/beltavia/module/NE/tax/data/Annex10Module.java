package com.beltavia.module.NE.tax.data;

/**
 * Annexe 10 of the declaration (module 12).
 */
public class Annex10Module extends BarcodeAnnexModule
{
	public Annex10Module(TaxData taxData)
	{
		super(taxData, 12, "A10", "150", "ANNEXE 10 2012");
	}
}
