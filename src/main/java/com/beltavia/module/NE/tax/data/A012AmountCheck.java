package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the A012 table: the amount must be filled once the description or the detail
 * is. The row is shown 1-based.
 */
class A012AmountCheck extends RowRequiredCheck {

	A012AmountCheck(Annexe020 form) {
		super(form, Annexe020Keys.TABLE_A012,
			"Annexe 2, page 2, en ligne {0} - \"Montant\" non rempli",
			Annexe020Keys.A012_AMOUNT,
			Annexe020Keys.A012_DESCRIPTION,
			Annexe020Keys.A012_DETAIL);
	}
}
