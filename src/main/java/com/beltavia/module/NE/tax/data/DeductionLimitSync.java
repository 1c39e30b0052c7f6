/*
 * Keeps the two deduction fields of an Annexe5HorsCantonBuilding in step: it listens to the two
 * flat-rate boxes and the rental value and actual costs amounts, and on any change fills either
 * the flat-rate deduction or the actual-costs deduction and clears the other. Computing once in
 * the constructor makes the fields consistent before any event arrives.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.TaxConstants;

class DeductionLimitSync implements PropertyChangeListener {

	final Annexe5HorsCantonBuilding model;

	public DeductionLimitSync( final Annexe5HorsCantonBuilding model ) {
		this.model = model;
		model.field( HorsCantonFields.FLAT_RATE_20 ).addStateListener( this );
		model.field( HorsCantonFields.FLAT_RATE_10 ).addStateListener( this );
		model.field( HorsCantonFields.RENTAL_VALUE ).addChangeListener( this );
		model.field( HorsCantonFields.ACTUAL_COSTS ).addChangeListener( this );
		refresh();
	}

	@Override
    public void propertyChange( final PropertyChangeEvent evt ) {
		refresh();
	}

	private void refresh() {
		final double deductible = model.field( HorsCantonFields.ACTUAL_COSTS ).getAmount();
		double limit = 0;
		if ( model.field( HorsCantonFields.FLAT_RATE_20 ).isChecked() ) {
			// Only FLAT_RATE_20 is tested; every other state, FLAT_RATE_10 checked or not, uses 10
			// percent of rental value capped at FLAT_RATE_CAP_10.
			limit = Math.min( model.field( HorsCantonFields.RENTAL_VALUE ).getAmount() * 0.2, TaxConstants.FLAT_RATE_CAP_20 );
		}
		else {
			limit = Math.min( model.field( HorsCantonFields.RENTAL_VALUE ).getAmount() * 0.1, TaxConstants.FLAT_RATE_CAP_10 );
		}
		// Ties go to actual costs; with rental value 20000 at 20 percent, and a cap above 4000,
		// costs of 3000 yield a flat deduction of 4000, while costs of 4000 yield an actual-cost
		// deduction of 4000.
		if ( limit > deductible ) {
			model.field( HorsCantonFields.FLAT_RATE_DEDUCTION ).setAmount( limit );
			model.field( HorsCantonFields.ACTUAL_COSTS_DEDUCTION ).clear();
		}
		else {
			model.field( HorsCantonFields.FLAT_RATE_DEDUCTION ).clear();
			model.field( HorsCantonFields.ACTUAL_COSTS_DEDUCTION ).setAmount( deductible );
		}
	}
}
