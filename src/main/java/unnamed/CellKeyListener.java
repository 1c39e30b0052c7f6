package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Moves through a table's fields from the keyboard: Tab and Shift+Tab go to the next and previous
 * field, scrolling or appending rows past the last cell; Up and Down move between rows (not in
 * combo boxes, which use them for their items); Page Up/Down scroll by a page.
 */
class CellKeyListener extends KeyAdapter {
	final ControlTable owner;
	final JComponent field;
	final int row;
	final int column;

	CellKeyListener(ControlTable table, JComponent field, int row, int column) {
		owner = table;
		this.field = field;
		this.row = row;
		this.column = column;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int code = owner.mapArrowKey(e.getKeyCode());
		boolean combo = field instanceof JComboBox || field.getParent() instanceof JComboBox;
		switch (code) {
			case KeyEvent.VK_TAB:
				if (e.isShiftDown()) {
					if (!owner.isFirstCell(row, column)) {
						field.transferFocusBackward();
					} else if (!owner.focusPrevious()) {
						focus(0, owner.columnCount - 1);
					}
				} else if (!owner.isLastCell(row, column)) {
					field.transferFocus();
				} else if (!owner.focusNext()) {
					focus(owner.rowCount - 1, 0);
				}
				break;
			case KeyEvent.VK_UP:
				if (combo) {
					return;
				}
				if (row > 0) {
					focus(row - 1, column);
				} else {
					owner.scrollBy(-1, true);
				}
				break;
			case KeyEvent.VK_DOWN:
				if (combo) {
					return;
				}
				if (row < owner.rowCount - 1) {
					focus(row + 1, column);
				} else {
					owner.scrollBy(1, true);
				}
				break;
			case KeyEvent.VK_PAGE_UP:
				owner.pageUp(true);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				owner.pageDown(true);
				break;
			default:
				return;
		}
		e.consume();
	}

	private void focus(int r, int c) {
		JComponent target = owner.getControl(r, c);
		if (target != null && target.isVisible()) {
			target.requestFocusInWindow();
		}
	}
}
