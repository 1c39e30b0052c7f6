/*
 * Recomputes one half's shift-work meal allowance whenever that half's shift-day count changes. It
 * clamps the count to the configured maximum and writes it back. It stores count times rate,
 * capped at the maximum amount, in the form's Pre column, then caps that by the side's limit
 * column to give the allowance cell. The flag picks TP_ cells with St fields, or SP_ cells with Eg
 * fields.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.DoubleColumn;
import unnamed.IntColumn;
import unnamed.MealSettings;
import unnamed.SumHelper;

class MealLimitUpdater implements PropertyChangeListener {
	
	private MealSettings settings;
	
	private IntColumn countCell;
	private DoubleColumn allowanceCell;
	private DoubleColumn limitCell;
	private DoubleColumn deductionCell;
	
	final Annexe020 form;
	
	public MealLimitUpdater(Annexe020 form, boolean st) {
		this.form = form;
		
		settings 
			= MealSettings.getInstance();
		if (st) {
			countCell = form.cell(Annexe020Keys.TP_SHIFT_DAYS);
			allowanceCell = form.cell(Annexe020Keys.TP_SHIFT_DEDUCTION);
			limitCell = form.maxMealDeductionSt0;
			deductionCell = form.shiftWorkStPre;
		} else {
			countCell = form.cell(Annexe020Keys.SP_SHIFT_DAYS);
			allowanceCell = form.cell(Annexe020Keys.SP_SHIFT_DEDUCTION);
			limitCell = form.maxMealDeductionEg0;
			deductionCell = form.shiftWorkEgPre;
		}
		// Only the count cell is listened to; a change to the limit column alone does not rerun
		// recalculate.
		countCell.addListener(this);
		
		recalculate();
	}
	    
	public void propertyChange(PropertyChangeEvent e) {
		recalculate();	
	}
	
	private void recalculate() {
		int cnt 
			= SumHelper.intValue(countCell);
		if (cnt > settings.getMaxShiftDays()) {
			cnt = settings.getMaxShiftDays();
			countCell.setValue(cnt);
		}
		
		// With made-up values of count 10, rate 8 and maximum amount 100, the Pre column gets 80.
		// A limit of 50 then makes the allowance 50.
		double d 
			= Math.min(
				cnt * settings.getShiftDayRate(), 
				settings.getMaxShiftAmount());
		SumHelper.setValue(deductionCell, d);
		
		d = Math.min(d, SumHelper.doubleValue(limitCell));
		
		SumHelper.setValue(allowanceCell, d);
	}
}
