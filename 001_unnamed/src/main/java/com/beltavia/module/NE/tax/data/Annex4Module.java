package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Annexe 4 of the declaration (module 11).
 */
public class Annex4Module extends FormModule
{
	public Annex4Module(TaxData taxData)
	{
		super(taxData, (byte) 11);
	}

	public String getFormCode()
	{
		return "A4";
	}

	/** Once active, the module watches its values for the output. */
	@Override
	public void setActive(boolean active)
	{
		if (active && !isTracking())
			startTracking();
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2()
	{
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("040", "ANNEXE 4 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
