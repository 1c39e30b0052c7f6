/*
 * Forwards a click on the dialog's accept control to InlineFormulaDialog.accept; the event itself
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener {
    final InlineFormulaDialog owner;

    AcceptActionListener(InlineFormulaDialog owner_) {
        owner = owner_;
    }



    public void actionPerformed(ActionEvent e) {
        owner.accept();

    }
}
