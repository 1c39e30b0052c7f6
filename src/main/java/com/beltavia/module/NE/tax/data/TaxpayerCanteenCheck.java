package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the taxpayer's canteen table: the days must be filled once the flat rate is.
 * The row is shown 1-based.
 */
class TaxpayerCanteenCheck extends RowRequiredCheck {

	TaxpayerCanteenCheck(Annexe020 form) {
		super(form, Annexe020Keys.TP_CANTEEN_TABLE,
			"Annexe 2, page 1, Contribuable, Repas en cantine, en ligne {0}, Colonne 1 - \"Jours\" non remplie ou Colonne 2 - \"Forfait\" remplie \u00e0 tort.",
			Annexe020Keys.TP_CANTEEN_DAYS,
			Annexe020Keys.TP_CANTEEN_FLAT_RATE);
	}
}
