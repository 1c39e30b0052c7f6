package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a row at the end of the table and moves to it.
 */
class InsertAction implements ActionListener {
	final ControlTable owner;

	InsertAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		if (owner.isInsertAllowed()) {
			owner.insertRow();
		}
	}
}
