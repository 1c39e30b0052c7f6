package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the spouse's meals table: the flat rate must be chosen once the days are
 * filled. The row is shown 1-based.
 */
class SpouseMealsFlatRateCheck extends RowRequiredCheck {

	SpouseMealsFlatRateCheck(Annexe020 form) {
		super(form, Annexe020Keys.SP_MEALS_TABLE,
			"Annexe 2, page 1, Conjoint, Repas pris hors du domicile, en ligne {0}, Colonne 2 - \"Forfait\" non rempli ou Colonne 1 - \"Jours\" remplie \u00e0 tort.",
			Annexe020Keys.SP_MEALS_FLAT_RATE,
			Annexe020Keys.SP_MEALS_DAYS);
	}
}
