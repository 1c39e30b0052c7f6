/*
 * Forwards the "do not print addresses" radio action to PrintFormDialog.onNoPrintAddresses, which
 * copies all option controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class NoPrintAddressesListener implements ActionListener {

	final PrintFormDialog dialog;

	NoPrintAddressesListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onNoPrintAddresses(e);
	}

}
