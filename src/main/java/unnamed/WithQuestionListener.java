/*
 * Forwards the "with question" radio action to PrintFormDialog.onWithQuestion, which copies all
 * option controls into the print options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event redirector.
 */
class WithQuestionListener implements ActionListener {

	final PrintFormDialog dialog;

	WithQuestionListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onWithQuestion(e);
	}

}
