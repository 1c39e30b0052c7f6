package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the spouse's meals table: the days must be filled once the flat rate is. The
 * row is shown 1-based.
 */
class SpouseMealsCheck extends RowRequiredCheck {

	SpouseMealsCheck(Annexe020 form) {
		super(form, Annexe020Keys.SP_MEALS_TABLE,
			"Annexe 2, page 1, Conjoint, Repas pris hors du domicile, en ligne {0}, Colonne 1 - \"Jours\" non remplie ou Colonne 2 - \"Forfait\" remplie \u00e0 tort.",
			Annexe020Keys.SP_MEALS_DAYS,
			Annexe020Keys.SP_MEALS_FLAT_RATE);
	}
}
