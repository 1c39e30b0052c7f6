/*
 * Forwards the "Alle" button action to PrintFormDialog.selectAll, which marks every row of the
 * table model as selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class SelectAllListener2 implements ActionListener {

	final PrintFormDialog dialog;

	SelectAllListener2(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.selectAll(e);
	}

}
