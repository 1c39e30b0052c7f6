package com.beltavia.module.NE.tax.data;

/**
 * Per-row rule of the life insurance table: the year must be filled once the policy, the tax
 * value or the amount is (rows before 2012 are dropped by year). The row is shown 1-based.
 */
class LifeInsuranceRowCheck extends RowRequiredCheck {

	LifeInsuranceRowCheck(Annexe020 form) {
		super(form, Annexe020Keys.LIFE_INSURANCE_TABLE,
			"Annexe 2, page 2, Assurance vie, en ligne {0} - \"Ann\u00e9e\" non remplie",
			Annexe020Keys.LIFE_INSURANCE_YEAR,
			Annexe020Keys.LIFE_INSURANCE_POLICY,
			Annexe020Keys.LIFE_INSURANCE_TAX_VALUE,
			Annexe020Keys.LIFE_INSURANCE_AMOUNT);
	}
}
