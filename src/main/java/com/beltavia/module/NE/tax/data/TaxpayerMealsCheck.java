package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the taxpayer's meals table: the days must be filled once the flat rate is. The
 * row is shown 1-based.
 */
class TaxpayerMealsCheck extends RowRequiredCheck {

	TaxpayerMealsCheck(Annexe020 form) {
		super(form, Annexe020Keys.TP_MEALS_TABLE,
			"Annexe 2, page 1, Contribuable, Repas pris hors du domicile, en ligne {0}, Colonne 1 - \"Jours\" non remplie ou Colonne 2 - \"Forfait\" remplie \u00e0 tort.",
			Annexe020Keys.TP_MEALS_DAYS,
			Annexe020Keys.TP_MEALS_FLAT_RATE);
	}
}
