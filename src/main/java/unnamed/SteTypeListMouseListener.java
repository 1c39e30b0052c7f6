/*
 * Passes every mouse click on the type list to onListClicked, where only a left double-click on a
 * selected row confirms.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SteTypeListMouseListener extends MouseAdapter {
    final SteTypeSelectionDialog dialog;

    SteTypeListMouseListener(SteTypeSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.onListClicked(e);
    }
}
