/*
 * Forwards the rotate checkbox action to PrintFormDialog.onRotate180, which copies all option
 * controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class Rotate180Listener implements ActionListener {

	final PrintFormDialog dialog;

	Rotate180Listener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onRotate180(e);
	}

}
