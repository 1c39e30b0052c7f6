/*
 * Re-evaluates the dialog's formula whenever text is inserted into or removed from the formula
 * field, and passes the document event along.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    final InlineFormulaDialog owner;

    DocumentChangeListener(InlineFormulaDialog owner_) {
        owner = owner_;
    }



    public void removeUpdate(DocumentEvent e) {
        owner.evaluateFormula(e);
    }



    public void changedUpdate(DocumentEvent e) {
        // attribute changes do not affect the formula
    }



    public void insertUpdate(DocumentEvent e) {
        owner.evaluateFormula(e);
    }
}
