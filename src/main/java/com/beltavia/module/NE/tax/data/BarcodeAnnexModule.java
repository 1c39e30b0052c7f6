package com.beltavia.module.NE.tax.data;

import unnamed.BarcodeDataWriter;
import unnamed.BarcodeDataWriterBase;

/**
 * A form of the declaration with its module id, form code and barcode header; once active it
 * watches its values for the output, which is its barcode data.
 */
public abstract class BarcodeAnnexModule extends TrackedModule
{
	private final String formCode;
	private final String barcodeCode;
	private final String barcodeTitle;

	protected BarcodeAnnexModule(TaxData taxData, int id, String formCode, String barcodeCode, String barcodeTitle)
	{
		super(taxData, id);
		this.formCode = formCode;
		this.barcodeCode = barcodeCode;
		this.barcodeTitle = barcodeTitle;
	}

	public String getFormCode()
	{
		return formCode;
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2()
	{
		return new BarcodeDataWriterBase(this, BarcodeDataWriter.header(barcodeCode, barcodeTitle));
	}

	/** The barcode data of the form. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
