/*
 * Listens to a table's input and rate columns and rewrites the result column of every row whenever
 * one of them changes, and once when the result column is set. Until the result column is set, and
 * while the form is read-only, nothing is written.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import unnamed.CellValue;
import unnamed.ColumnNamed;
import unnamed.DoubleColumn;
import unnamed.FormModule;
import unnamed.SumHelper;
import unnamed.Table;

/**
 * Keeps the result column of each row at the product of the row's input columns and its rate.
 * A row whose inputs are not all filled gets no result. Rows of a read-only form keep theirs.
 */
class RowAmountCalculator implements PropertyChangeListener {

	private final FormModule form;
	private final Table table;
	private final List<Integer> inputs = new ArrayList<Integer>();
	/**
	 * -1 marks a column not yet set.
	 */
	private int rate = -1;
	private int result = -1;

	RowAmountCalculator(FormModule form, Table table) {
		this.form = form;
		this.table = table;
	}

	Table getTable() {
		return table;
	}

	int getResultColumn() {
		return result;
	}

	void addInputColumn(ColumnNamed column) {
		inputs.add(listen(column));
	}

	void setRateColumn(ColumnNamed column) {
		rate = listen(column);
	}

	void setResultColumn(ColumnNamed column) {
		result = table.getColumn(column);
		recalculate();
	}

	private int listen(ColumnNamed column) {
		int index = table.getColumn(column);
		table.addColumnListener(index, this);
		return index;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		recalculate();
	}

	private void recalculate() {
		if (result == -1 || form.isReadOnly()) {
			return;
		}
		List<Integer> factors = new ArrayList<Integer>(inputs);
		if (rate != -1) {
			factors.add(rate);
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			double amount = 1;
			// With no factors no row counts as complete, so results are cleared instead of being
			// set to the empty product 1.
			boolean complete = !factors.isEmpty();
			for (int column : factors) {
				CellValue cell = table.getCell(row, column);
				complete &= cell != null && !cell.isEmpty();
				// Example: inputs 2 and 3 with rate 0.5 give 3.0, which is then rounded by
				// DoubleColumn.round.
				amount *= SumHelper.doubleValue(cell);
			}
			CellValue target = table.getCell(row, result);
			if (complete) {
				SumHelper.setValue(target, DoubleColumn.round(amount));
			} else if (!target.isEmpty()) {
				target.clearValue();
			}
		}
	}
}
