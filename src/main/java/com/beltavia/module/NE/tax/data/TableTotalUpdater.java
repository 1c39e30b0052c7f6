package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.CellValue;
import unnamed.FormModule;
import unnamed.SumHelper;
import unnamed.Table;

/**
 * Keeps a total cell at the sum of the calculator's result column; the total stays empty while
 * no row has a result. A read-only form keeps its total.
 */
class TableTotalUpdater implements PropertyChangeListener {

	private final FormModule form;
	private final RowAmountCalculator calculator;
	private final CellValue total;

	TableTotalUpdater(FormModule form, RowAmountCalculator calculator, CellValue total) {
		this.form = form;
		this.calculator = calculator;
		this.total = total;
		calculator.getTable().addColumnListener(calculator.getResultColumn(), this);
		recalculate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		recalculate();
	}

	private void recalculate() {
		if (form.isReadOnly()) {
			return;
		}
		Table table = calculator.getTable();
		double sum = 0;
		boolean present = false;
		for (int row = 0; row < table.getRowCount(); row++) {
			CellValue cell = table.getCell(row, calculator.getResultColumn());
			if (cell != null && !cell.isEmpty()) {
				sum += SumHelper.doubleValue(cell);
				present = true;
			}
		}
		if (present) {
			SumHelper.assignIfPresent(total, sum);
		} else {
			SumHelper.assign(total, 0);
		}
	}
}
