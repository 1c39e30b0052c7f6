/*
 * Forwards the "print addresses" radio action to PrintFormDialog.onPrintAddresses, which copies
 * all option controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class PrintAddressesListener implements ActionListener {

	final PrintFormDialog dialog;

	PrintAddressesListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPrintAddresses(e);
	}

}
