/*
 * Forwards a click on the dialog's cancel control to InlineFormulaDialog.cancel; the event's
 * details are not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {
    final InlineFormulaDialog owner;

    CancelActionListener2(InlineFormulaDialog owner_) {
        owner = owner_;
    }



    public void actionPerformed(ActionEvent e) {
        owner.cancel();

    }
}
