/*
 * Forwards the "without question" radio action to PrintFormDialog.onWithoutQuestion, which copies
 * all option controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class WithoutQuestionListener implements ActionListener {

	final PrintFormDialog dialog;

	WithoutQuestionListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onWithoutQuestion(e);
	}

}
