package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the spouse's A024 table: the quantity must be filled once another cell of the
 * row is. The row is shown 1-based.
 */
class SpouseA024QuantityCheck extends RowRequiredCheck {

	SpouseA024QuantityCheck(Annexe020 form) {
		super(form, Annexe020Keys.SP_TABLE_A024,
			"Annexe 2, page 1, Conjoint, Frais de d\u00e9placement, en ligne {0} - \"Nombre\" non rempli",
			Annexe020Keys.SP_A024_QUANTITY,
			Annexe020Keys.SP_A024_DESCRIPTION,
			Annexe020Keys.SP_A024_DETAIL,
			Annexe020Keys.SP_A024_BASE,
			Annexe020Keys.SP_A024_RATE);
	}
}
