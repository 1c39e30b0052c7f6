/*
 * Forwards the print-others checkbox action to PrintFormDialog.onPrintOthers, which copies all
 * option controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class PrintOthersListener implements ActionListener {

	final PrintFormDialog dialog;

	PrintOthersListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPrintOthers(e);
	}

}
