package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Tracks the focus inside a table. A field (visible row and column) that gains the focus becomes
 * the current cell and its data row the selected one; row markers pass -1. The table loses its
 * focus state only when the focus leaves it for good.
 */
class CellFocusListener implements FocusListener {
	final ControlTable owner;
	final int row;
	final int column;

	CellFocusListener(ControlTable table, int row, int column) {
		owner = table;
		this.row = row;
		this.column = column;
	}

	public void focusGained(FocusEvent e) {
		if (row >= 0 && owner.getRowControl(row) != null) {
			owner.selectedControlRow = row;
			owner.selectedColumn = column;
			owner.selectRow(owner.getRowControl(row).getColumn());
		}
		owner.setFocusState(true, e.getOppositeComponent());
		owner.repaint();
	}

	public void focusLost(FocusEvent e) {
		Component opposite = e.getOppositeComponent();
		if (!e.isTemporary() && !owner.isFocusWithin(opposite)) {
			owner.setFocusState(false, opposite);
		}
	}
}
