/*
 * Forwards action events from the cancel button of SteTypeSelectionDialog to onCancelClicked,
 * which cancels the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteTypeCancelListener implements ActionListener {
    final SteTypeSelectionDialog dialog;

    SteTypeCancelListener(SteTypeSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancelClicked(e);
    }
}
