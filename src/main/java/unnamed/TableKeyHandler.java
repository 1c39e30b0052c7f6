package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys on a table's row markers and scroll bar: the arrows scroll by a row, Page Up/Down by a page,
 * Home/End to the first/last rows, Delete removes the selected rows, Escape drops the selection,
 * and Ctrl+X/C/V cut, copy and paste rows.
 */
class TableKeyHandler extends KeyAdapter {
	final ControlTable owner;

	TableKeyHandler(ControlTable table) {
		owner = table;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int code = owner.mapArrowKey(e.getKeyCode());
		if (e.isControlDown() && !AppConfig.isViewOnly()) {
			if (code == KeyEvent.VK_X && owner.isDeleteAllowed()) {
				owner.copySelected();
			} else if (code == KeyEvent.VK_C) {
				owner.cutSelected();
			} else if (code == KeyEvent.VK_V) {
				Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
				if (owner.getDataModel().canImport(contents)) {
					owner.pasteSelected(contents);
				}
			} else {
				return;
			}
			e.consume();
			return;
		}
		switch (code) {
			case KeyEvent.VK_UP:
				owner.scrollBy(-1, true);
				break;
			case KeyEvent.VK_DOWN:
				owner.scrollBy(1, true);
				break;
			case KeyEvent.VK_PAGE_UP:
				owner.pageUp(true);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				owner.pageDown(true);
				break;
			case KeyEvent.VK_HOME:
				owner.scrollToTop(true);
				break;
			case KeyEvent.VK_END:
				owner.scrollToBottom(true);
				break;
			case KeyEvent.VK_DELETE:
				if (owner.canEdit() && owner.isDeleteAllowed()) {
					owner.deleteSelectedRows();
				}
				break;
			case KeyEvent.VK_ESCAPE:
				owner.clearRowSelection();
				owner.repaint();
				break;
			default:
				return;
		}
		e.consume();
	}
}
