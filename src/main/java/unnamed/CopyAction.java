package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the selected rows (or the current one) to the clipboard; the table's cutSelected is the
 * one that only exports them.
 */
class CopyAction implements ActionListener {
	final ControlTable owner;

	CopyAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		owner.cutSelected();
	}
}
