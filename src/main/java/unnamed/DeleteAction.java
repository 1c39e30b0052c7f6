/*
 * Action on a table that first passes its event source to the popup closer, then deletes rows only
 * if the table allows both editing and deleting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the selected rows, or the current one.
 */
class DeleteAction implements ActionListener {
	final ControlTable owner;

	DeleteAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		if (owner.canEdit() && owner.isDeleteAllowed()) {
			owner.deleteSelectedRows();
		}
	}
}
