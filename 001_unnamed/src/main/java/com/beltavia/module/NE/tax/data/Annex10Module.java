package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Annexe 10 of the declaration (module 12).
 */
public class Annex10Module extends FormModule
{
	public Annex10Module(TaxData taxData)
	{
		super(taxData, (byte) 12);
	}

	public String getFormCode()
	{
		return "A10";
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
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("150", "ANNEXE 10 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
