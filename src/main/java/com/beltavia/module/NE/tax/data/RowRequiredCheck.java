package com.beltavia.module.NE.tax.data;

import unnamed.Cell;
import unnamed.ColumnKey;
import unnamed.FieldRule;
import unnamed.Rule;
import unnamed.RowRuleFactory;
import unnamed.Table;
import unnamed.TableKey;

/**
 * Per-row rule of a table of annex 2: the required cell must be filled once one of the trigger
 * cells of the row is. The message shows the row 1-based.
 */
class RowRequiredCheck implements RowRuleFactory {

	final Annexe020 form;
	private final TableKey table;
	private final String message;
	private final ColumnKey<? extends Cell> required;
	private final ColumnKey<? extends Cell>[] triggers;

	@SafeVarargs
	RowRequiredCheck(Annexe020 form, TableKey table, String message, ColumnKey<? extends Cell> required,
			ColumnKey<? extends Cell>... triggers) {
		this.form = form;
		this.table = table;
		this.message = message;
		this.required = required;
		this.triggers = triggers;
	}

	public Rule createRow(int rowIndex) {
		Table t = form.table_(table);
		Cell[] cells = new Cell[triggers.length];
		for (int i = 0; i < triggers.length; i++)
			cells[i] = t.cell(rowIndex, triggers[i]);
		return FieldRule.forRow(rowIndex, form.newRowMessage(message, rowIndex), t.cell(rowIndex, required), cells);
	}
}
