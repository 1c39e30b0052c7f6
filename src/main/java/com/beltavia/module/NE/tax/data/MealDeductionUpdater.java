package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AmountValue;
import unnamed.CellValue;
import unnamed.ColumnNamed;
import unnamed.DoubleColumn;
import unnamed.MealSettings;
import unnamed.SumHelper;
import unnamed.Table;

/**
 * Computes the deduction of each row of a meals (or canteen) table: days times the daily flat
 * rate, held to the side's cap. The uncapped total goes to the working value, and the two-meal
 * value tells whether a row uses the two-meal rate. The flat rate cell holds the rate or the
 * choice of it (2 for one meal, 3 for two, as imported).
 */
class MealDeductionUpdater implements PropertyChangeListener {

	private final MealSettings settings = MealSettings.getInstance();

	private final Annexe020 form;
	private final Table table;
	private final int flatRate;
	private final int days;
	private final int deduction;
	private final boolean meals;
	private final AmountValue twoMeals;
	private final DoubleColumn total;
	private final DoubleColumn cap;

	private boolean busy;
	private boolean again;

	MealDeductionUpdater(Annexe020 form, Table table, ColumnNamed flatRateColumn, ColumnNamed daysColumn,
			ColumnNamed deductionColumn, boolean meals, AmountValue twoMeals, DoubleColumn total) {
		this.form = form;
		this.table = table;
		this.flatRate = table.getColumn(flatRateColumn);
		this.days = table.getColumn(daysColumn);
		this.deduction = table.getColumn(deductionColumn);
		this.meals = meals;
		this.twoMeals = twoMeals;
		this.total = total;
		this.cap = capOf(form, total);
		table.addColumnListener(flatRate, this);
		table.addColumnListener(days, this);
		cap.addListener(this);
		propertyChange(null);
	}

	/** The cap of the table whose working value this is. */
	private static DoubleColumn capOf(Annexe020 form, DoubleColumn total) {
		if (total == form.foodExpSt1) {
			return form.maxMealDeductionSt1;
		}
		if (total == form.foodExpSt2) {
			return form.maxMealDeductionSt2;
		}
		return (total == form.foodExpEg1) ? form.maxMealDeductionEg1 : form.maxMealDeductionEg2;
	}

	/** A change made while computing (a cap following the new total) is computed once more after. */
	public void propertyChange(PropertyChangeEvent evt) {
		if (busy) {
			again = true;
			return;
		}
		busy = true;
		try {
			do {
				again = false;
				recalculate();
			} while (again);
		} finally {
			busy = false;
		}
	}

	private void recalculate() {
		if (form.isReadOnly()) {
			return;
		}
		double sum = 0;
		boolean two = false;
		for (int row = 0; row < table.getRowCount(); row++) {
			CellValue rateCell = table.getCell(row, flatRate);
			CellValue daysCell = table.getCell(row, days);
			CellValue target = table.getCell(row, deduction);
			if (rateCell == null || rateCell.isEmpty() || daysCell == null || daysCell.isEmpty()) {
				if (target != null && !target.isEmpty()) {
					target.clearValue();
				}
				continue;
			}
			double rate = rateOf(rateCell);
			two |= rate == settings.getRate(!meals, true);
			double amount = DoubleColumn.round(rate * SumHelper.intValue(daysCell));
			sum += amount;
			SumHelper.setValue(target, Math.min(amount, SumHelper.doubleValue(cap)));
		}
		twoMeals.setChecked(two);
		SumHelper.assign(total, sum);
	}

	private double rateOf(CellValue cell) {
		double one = settings.getRate(!meals, false);
		double two = settings.getRate(!meals, true);
		double value = SumHelper.doubleValue(cell);
		if (value == one || value == 2) {
			return one;
		}
		if (value == two || value == 3) {
			return two;
		}
		return value;
	}
}
