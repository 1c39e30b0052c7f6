package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pastes the rows on the clipboard into the selected rows, or from the current row on.
 */
class PasteAction implements ActionListener {
	final ControlTable owner;

	PasteAction(ControlTable table) {
		owner = table;
	}

	public void actionPerformed(ActionEvent e) {
		MarkerMouseHandler.closePopup(e.getSource());
		Transferable contents = owner.clipboardContents;
		if (contents == null) {
			contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		}
		if (contents != null) {
			owner.pasteSelected(contents);
		}
	}
}
