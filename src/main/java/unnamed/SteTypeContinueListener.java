/*
 * Forwards action events from the continue button, including the double-click path, to
 * onContinueClicked, which releases the dialog's resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SteTypeContinueListener implements ActionListener {
    final SteTypeSelectionDialog dialog;

    SteTypeContinueListener(SteTypeSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onContinueClicked(e);
    }
}
