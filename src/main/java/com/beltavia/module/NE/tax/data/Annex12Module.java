package com.beltavia.module.NE.tax.data;

/**
 * Annexe 12 of the declaration (module 13, form code PP).
 */
public class Annex12Module extends BarcodeAnnexModule
{
	public Annex12Module(TaxData taxData)
	{
		super(taxData, 13, "PP", "170", "ANNEXE 12 2012");
	}
}
