/*
 * Forwards the setup printer button action to PrintFormDialog.setupPrinter, which shows the
 * printer setup and reloads the option controls.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class SetupPrinterListener implements ActionListener {

	final PrintFormDialog dialog;

	SetupPrinterListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.setupPrinter(e);
	}

}
