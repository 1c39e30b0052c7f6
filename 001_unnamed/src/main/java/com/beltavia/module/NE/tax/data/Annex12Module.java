package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;
import unnamed.FormModule;

/**
 * Annexe 12 of the declaration (module 13, form code PP).
 */
public class Annex12Module extends FormModule
{
	public Annex12Module(TaxData taxData)
	{
		super(taxData, (byte) 13);
	}

	public String getFormCode()
	{
		return "PP";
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
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header("170", "ANNEXE 12 2012"));
	}

	/** The barcode data of the annex. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
