package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the taxpayer's canteen table: the flat rate must be chosen once the days are
 * filled. The row is shown 1-based.
 */
class TaxpayerCanteenFlatRateCheck extends RowRequiredCheck {

	TaxpayerCanteenFlatRateCheck(Annexe020 form) {
		super(form, Annexe020Keys.TP_CANTEEN_TABLE,
			"Annexe 2, page 1, Contribuable, Repas en cantine, en ligne {0}, Colonne 2 - \"Forfait\" non rempli ou Colonne 1 - \"Jours\" remplie \u00e0 tort.",
			Annexe020Keys.TP_CANTEEN_FLAT_RATE,
			Annexe020Keys.TP_CANTEEN_DAYS);
	}
}
