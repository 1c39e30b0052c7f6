package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of a cell editor's component: Enter ends the edit and keeps the value, Escape drops it.
 */
class CellKeyHandler extends KeyAdapter {
	final BaseCellEditor owner;

	CellKeyHandler(BaseCellEditor editor) {
		owner = editor;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.stopCellEditing();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			owner.cancelCellEditing();
			e.consume();
		}
	}
}
