/*
 * When the formula field gains focus, the caret moves to the end of its text, so typing continues
 * after the preloaded formula.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusCaretListener extends FocusAdapter {
    final InlineFormulaDialog owner;

    FocusCaretListener(InlineFormulaDialog owner_) {
        owner = owner_;
    }



    @Override
    public void focusGained(FocusEvent e) {
        owner.formulaField.setCaretPosition(
            owner.formulaField.getText().length());
    }
}
