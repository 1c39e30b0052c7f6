package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the taxpayer's A021 table: the amount must be filled once another cell of the
 * row is. The row is shown 1-based.
 */
class TaxpayerA021AmountCheck extends RowRequiredCheck {

	TaxpayerA021AmountCheck(Annexe020 form) {
		super(form, Annexe020Keys.TP_TABLE_A021,
			"Annexe 2, page 1, Contribuable, Frais de d\u00e9placement, en ligne {0} - \"Montant\" non rempli",
			Annexe020Keys.TP_A021_AMOUNT,
			Annexe020Keys.TP_A021_DESCRIPTION,
			Annexe020Keys.TP_A021_DETAIL,
			Annexe020Keys.TP_A021_BASE,
			Annexe020Keys.TP_A021_QUANTITY,
			Annexe020Keys.TP_A021_RATE);
	}
}
