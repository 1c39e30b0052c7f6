/*
 * Forwards the "clear mark" button action to PrintFormDialog.deselectAll, which unselects every
 * row of the table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class DeselectAllListener implements ActionListener {

	final PrintFormDialog dialog;

	DeselectAllListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.deselectAll(e);
	}

}
