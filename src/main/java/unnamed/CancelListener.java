/*
 * Action listener that closes the PageOptionsDialog it was created for whenever its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forward cancel button event to dialog.
 * 
 *
 */
class CancelListener implements ActionListener
{
    final PageOptionsDialog dialog;

    CancelListener(PageOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.close();
    }
}
