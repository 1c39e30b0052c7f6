package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cuts the selected rows (or the current one) to the clipboard; the table's copySelected is the
 * one that takes the rows out after copying them.
 */
class CutAction implements ActionListener {
	final ControlTable owner;

	CutAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		owner.copySelected();
	}
}
