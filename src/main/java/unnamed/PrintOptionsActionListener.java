/*
 * Forwards every action event to onActionPerformed of the PrintOptionsBaseDialog it was built
 * with, and holds no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOptionsActionListener implements ActionListener {
    final PrintOptionsBaseDialog dialog;

    PrintOptionsActionListener(PrintOptionsBaseDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onActionPerformed(e);
    }
}
