/*
 * Forwards the "Erfasste" button action to PrintFormDialog.selectRecorded, which calls toggleAll
 * on the table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class ErfassteListener implements ActionListener {

	final PrintFormDialog dialog;

	ErfassteListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.selectRecorded(e);
	}

}
