package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the values of the selected rows, or of the current one, to their defaults.
 */
class ClearAction implements ActionListener {
	final ControlTable owner;

	ClearAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		owner.clearSelectedCells();
	}
}
