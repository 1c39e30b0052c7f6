package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the A012 table: the detail must be filled once the description or the amount
 * is. The row is shown 1-based.
 */
class A012DetailCheck extends RowRequiredCheck {

	A012DetailCheck(Annexe020 form) {
		super(form, Annexe020Keys.TABLE_A012,
			"Annexe 2, page 2, en ligne {0} - \"D\u00e9tail\" non rempli",
			Annexe020Keys.A012_DETAIL,
			Annexe020Keys.A012_DESCRIPTION,
			Annexe020Keys.A012_AMOUNT);
	}
}
