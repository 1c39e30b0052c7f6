/*
 * Recomputes the flat-rate or actual-costs deduction of an Annexe5NeuchatelPage whenever either
 * flat-rate box or the rental value or actual costs change, and once at construction;
 * Annexe5NeuchatelPage.onReset creates it. The rule matches DeductionLimitSync, applied to
 * NeuchatelFields.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.TaxConstants;

class SurfaceLimitSync implements PropertyChangeListener {
	final Annexe5NeuchatelPage page;

	public SurfaceLimitSync( final Annexe5NeuchatelPage page ) {
		this.page = page;
		page.field( NeuchatelFields.FLAT_RATE_20 ).addStateListener( this );
		page.field( NeuchatelFields.FLAT_RATE_10 ).addStateListener( this );
		page.field( NeuchatelFields.RENTAL_VALUE ).addChangeListener( this );
		page.field( NeuchatelFields.ACTUAL_COSTS ).addChangeListener( this );
		refresh();
	}

	@Override
    public void propertyChange( final PropertyChangeEvent evt ) {
		refresh();
	}

	private void refresh() {
		final double deductible = page.field( NeuchatelFields.ACTUAL_COSTS ).getAmount();
		double limit = 0;
		// Only FLAT_RATE_20 is tested; every other state uses 10 percent of rental value capped at
		// FLAT_RATE_CAP_10.
		if ( page.field( NeuchatelFields.FLAT_RATE_20 ).isChecked() ) {
			limit = Math.min( page.field( NeuchatelFields.RENTAL_VALUE ).getAmount() * 0.2, TaxConstants.FLAT_RATE_CAP_20 );
		}
		else {
			limit = Math.min( page.field( NeuchatelFields.RENTAL_VALUE ).getAmount() * 0.1, TaxConstants.FLAT_RATE_CAP_10 );
		}
		// A tie keeps actual costs; for rental value 10000 at 10 percent, with a cap above 1000,
		// costs of 800 give a flat deduction of 1000, while costs of 1200 give an actual-cost
		// deduction of 1200.
		if ( limit > deductible ) {
			page.field( NeuchatelFields.FLAT_RATE_DEDUCTION ).setAmount( limit );
			page.field( NeuchatelFields.ACTUAL_COSTS_DEDUCTION ).clear();
		}
		else {
			page.field( NeuchatelFields.FLAT_RATE_DEDUCTION ).clear();
			page.field( NeuchatelFields.ACTUAL_COSTS_DEDUCTION ).setAmount( deductible );
		}
	}
}
