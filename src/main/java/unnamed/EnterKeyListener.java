/*
 * Sends an Enter press in the formula field to the dialog's onEnterPressed, which either accepts
 * or reports the current evaluation error.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    final InlineFormulaDialog owner;

    EnterKeyListener(InlineFormulaDialog owner_) {
        owner = owner_;
    }



    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            owner.onEnterPressed();
        }
    }
}
