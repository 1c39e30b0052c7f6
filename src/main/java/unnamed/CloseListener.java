/*
 * Forwards the dialog's close button action to PrintFormDialog.closeDialog, which cancels the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class CloseListener implements ActionListener {

	final PrintFormDialog dialog;

	CloseListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog(e);
	}

}
