/*
 * Action listener that, when its action fires, calls releaseResources on the PageOptionsDialog
 * passed at construction rather than close.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forward confirm button event to dialog.
 * 
 *
 */
class ConfirmListener implements ActionListener
{
    final PageOptionsDialog dialog;

    ConfirmListener(PageOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.releaseResources();
    }
}
