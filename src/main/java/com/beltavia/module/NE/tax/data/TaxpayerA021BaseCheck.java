package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the taxpayer's A021 table: the base must be filled once another cell of the row
 * is. The row is shown 1-based.
 */
class TaxpayerA021BaseCheck extends RowRequiredCheck {

	TaxpayerA021BaseCheck(Annexe020 form) {
		super(form, Annexe020Keys.TP_TABLE_A021,
			"Annexe 2, page 1, Contribuable, Frais de d\u00e9placement, en ligne {0} - \"Base\" non remplie",
			Annexe020Keys.TP_A021_BASE,
			Annexe020Keys.TP_A021_DESCRIPTION,
			Annexe020Keys.TP_A021_DETAIL,
			Annexe020Keys.TP_A021_QUANTITY,
			Annexe020Keys.TP_A021_RATE);
	}
}
