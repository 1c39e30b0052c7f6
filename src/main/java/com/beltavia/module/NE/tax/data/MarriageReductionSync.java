/*
 * Recomputes REDUCED_TAX whenever TAXABLE_AMOUNT or either situation box changes, and once at
 * construction: the tariff tax on the taxable amount goes through TaxReduction.apply together with
 * a situation code.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.TaxReduction;
import unnamed.TaxTariff;

class MarriageReductionSync implements PropertyChangeListener {

	final Annexe5HorsCantonBuilding model;

	public MarriageReductionSync( final Annexe5HorsCantonBuilding model ) {
		this.model = model;
		model.field( HorsCantonFields.TAXABLE_AMOUNT ).addChangeListener( this );
		model.field( HorsCantonFields.SITUATION_1 ).addChangeListener( this );
		model.field( HorsCantonFields.SITUATION_2 ).addChangeListener( this );
		refresh();
	}

	@Override
    public void propertyChange( final PropertyChangeEvent evt ) {
		refresh();
	}

	private void refresh() {
		final TaxTariff htw = TaxTariff.getInstance();
		final double income = model.field( HorsCantonFields.TAXABLE_AMOUNT ).getAmount();
		final double reduction = TaxReduction.apply(
			htw.computeTax( income ),  getSituationCode() );
		model.field( HorsCantonFields.REDUCED_TAX ).setAmount( reduction );
	}
	
	private int getSituationCode() {
	    // SITUATION_1 wins when both boxes are checked, giving 1; only SITUATION_2 gives 2;
	    // neither gives 0.
	    if ( model.field( HorsCantonFields.SITUATION_1 ).isChecked() ) {
	        return 1;
	    } else if ( model.field( HorsCantonFields.SITUATION_2 ).isChecked() ) {
	        return 2;
	    } else {
	        return 0;
	    }
	}
}
