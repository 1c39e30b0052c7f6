/*
 * Recomputes FORTUNE_TAX with a progressive bracket schedule whenever FORTUNE changes, and once at
 * construction, writing the result through SumHelper.assign.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.SumHelper;

class FortuneTaxUpdater implements PropertyChangeListener {

	final Annexe5HorsCantonBuilding model;

	public FortuneTaxUpdater( final Annexe5HorsCantonBuilding model ) {
		this.model = model;
		model.field( HorsCantonFields.FORTUNE ).addChangeListener( this );
		refresh();
	}

	@Override
    public void propertyChange( final PropertyChangeEvent evt ) {
		refresh();
	}

	private void refresh() {
		final double tax = computeFortuneTax();
		SumHelper.assign(model.field( HorsCantonFields.FORTUNE_TAX ), tax );
	}

	// progressive brackets, applied from the highest down
	private double computeFortuneTax() {
		double totalFortune = model.field( HorsCantonFields.FORTUNE ).getAmount();
		double totalTax = 0;
		// Each pass taxes the part above the highest bracket reached and lowers the base to that
		// limit. For 1,200,000: 200,000 at 0.027 is 5,400, then 500,000 at 0.036 is 18,000, then
		// 500,000 at 0.045 is 22,500, 45,900 in all. A zero fortune skips the loop; a negative one
		// goes straight to the last branch and ends.
		while ( totalFortune != 0 ) {
			if ( totalFortune > 2000000 ) {
				totalTax += ( totalFortune - 2000000 ) * 0.008;
				totalFortune = 2000000;
			}
			else if ( totalFortune > 1500000 ) {
				totalTax += ( totalFortune - 1500000 ) * 0.018;
				totalFortune = 1500000;
			}
			else if ( totalFortune > 1000000 ) {
				totalTax += ( totalFortune - 1000000 ) * 0.027;
				totalFortune = 1000000;
			}
			else if ( totalFortune > 500000 ) {
				totalTax += ( totalFortune - 500000 ) * 0.036;
				totalFortune = 500000;
			}
			else {
				totalTax += totalFortune * 0.045;
				totalFortune = 0;
			}
		}

		return totalTax;
	}
}
