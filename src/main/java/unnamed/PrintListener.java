/*
 * Forwards the print button action to PrintFormDialog.printForms, which saves options, applies the
 * stamp and accepts the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class PrintListener implements ActionListener {

	final PrintFormDialog dialog;

	PrintListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.printForms(e);
	}

}
