package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Annexe 7, R-US 164 (module 14): additional credit of the US withholding tax.
 */
public class Annex7Module extends FormModule
{
	public Annex7Module(TaxData taxData)
	{
		super(taxData, (byte) 14);
	}

	public String getFormCode()
	{
		return "A7";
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
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("070", "ANNEXE 7/R-US 164 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
