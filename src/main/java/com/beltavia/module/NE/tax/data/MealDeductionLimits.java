package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AmountValue;
import unnamed.DoubleColumn;
import unnamed.MealSettings;
import unnamed.SumHelper;

/**
 * Keeps the three meal caps of one side (taxpayer or spouse) so that the shift-work allowance,
 * the meals deduction and the canteen deduction together stay within the yearly limit (one meal,
 * or two meals once a table uses the two-meal rate). The shift-work allowance comes first, the
 * meals next, the canteen last, and the canteen also keeps to its own limit.
 */
class MealDeductionLimits implements PropertyChangeListener {

	private final MealSettings settings = MealSettings.getInstance();

	private final DoubleColumn shiftWork;
	private final DoubleColumn meals;
	private final AmountValue twoMealsMeals;
	private final AmountValue twoMealsCanteen;
	private final DoubleColumn shiftCap;
	private final DoubleColumn mealsCap;
	private final DoubleColumn canteenCap;

	MealDeductionLimits(Annexe020 form, boolean st) {
		shiftWork = st ? form.shiftWorkStPre : form.shiftWorkEgPre;
		meals = st ? form.foodExpSt1 : form.foodExpEg1;
		twoMealsMeals = st ? form.hasTwoMealsSt1 : form.hasTwoMealsEg1;
		twoMealsCanteen = st ? form.hasTwoMealsSt2 : form.hasTwoMealsEg2;
		shiftCap = st ? form.maxMealDeductionSt0 : form.maxMealDeductionEg0;
		mealsCap = st ? form.maxMealDeductionSt1 : form.maxMealDeductionEg1;
		canteenCap = st ? form.maxMealDeductionSt2 : form.maxMealDeductionEg2;
		shiftWork.addListener(this);
		meals.addListener(this);
		twoMealsMeals.addListener(this);
		twoMealsCanteen.addListener(this);
		recalculate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		recalculate();
	}

	private void recalculate() {
		boolean twoMeals = twoMealsMeals.isSet() || twoMealsCanteen.isSet();
		double limit = settings.getMaxDeduction(twoMeals);
		double left = Math.max(0, limit - Math.min(SumHelper.doubleValue(shiftWork), limit));
		double canteen = Math.max(0, left - Math.min(SumHelper.doubleValue(meals), left));
		SumHelper.setValue(shiftCap, limit);
		SumHelper.setValue(mealsCap, left);
		SumHelper.setValue(canteenCap, Math.min(canteen, settings.getMaxCanteenDeduction(twoMealsCanteen.isSet())));
	}
}
