/*
 * Asks the user to confirm a change of declaration type in a modal OK/Cancel warning and keeps the
 * answer; call showDialog, then read isCancelled.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user to confirm the change of the declaration type; cancelled unless confirmed.
 */
public class TypeChangeWarningDialog {

    private final Component parent;
    /**
     * True by default, so reading isCancelled before showDialog counts as not confirmed.
     */
    private boolean cancelled = true;

    public TypeChangeWarningDialog(Component parent) {
        this.parent = parent;
    }

    public void showDialog() {
        int answer = JOptionPane.showConfirmDialog(parent,
                "Le changement du type de d\u00e9claration peut modifier ou effacer des donn\u00e9es d\u00e9j\u00e0 saisies.\n"
                        + "Voulez-vous continuer ?",
                "Type de d\u00e9claration", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // Only OK clears the flag; Cancel or closing the window leaves it set.
        cancelled = answer != JOptionPane.OK_OPTION;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
