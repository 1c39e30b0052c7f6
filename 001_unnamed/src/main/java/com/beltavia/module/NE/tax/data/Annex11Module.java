package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Annexe 11 of the declaration (module 16).
 */
public class Annex11Module extends FormModule
{
	public Annex11Module(TaxData taxData)
	{
		super(taxData, (byte) 16);
	}

	public String getFormCode()
	{
		return "A11";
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
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("160", "ANNEXE 11 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
