package com.beltavia.module.NE.tax.data;

import unnamed.AmountValue;
import unnamed.DecimalCell;

/**
 * The declaration form itself (module 2, form code GH): its amounts, the amount annex 8 links to
 * and the marks of the documents the declaration is made of, which the barcode sheet shows.
 */
public class ChildrenForm extends BarcodeAnnexModule
{
	/** The amount of the declaration that annex 8 takes over. */
	public final DecimalCell origin = new DecimalCell("Origin");

	public final AmountValue mainDocument = new AmountValue("MainDocument");

	public final AmountValue supplementDocument = new AmountValue("SupplementDocument");

	public final AmountValue attachmentDocument = new AmountValue("AttachmentDocument");

	public final AmountValue receiptDocument = new AmountValue("ReceiptDocument");

	public ChildrenForm(TaxData taxData)
	{
		super(taxData, 2, "GH", "100", "DECLARATION D'IMPOT 2012");
		addAbstractValue(origin);
		addAbstractValue(mainDocument);
		addAbstractValue(supplementDocument);
		addAbstractValue(attachmentDocument);
		addAbstractValue(receiptDocument);
	}

	/** Once active, the form watches its values for the output; the main document is always part. */
	@Override
	public void setActive(boolean active)
	{
		mainDocument.setChecked(true);
		super.setActive(active);
	}
}
