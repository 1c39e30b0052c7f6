/*
 * Action listener that calls selectAll on the document held by the PageOptionsDialog it was
 * created for.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forward select event to document view.
 * 
 *
 */
class SelectAllListener implements ActionListener
{
    final PageOptionsDialog dialog;

    SelectAllListener(PageOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.document.selectAll();
    }
}
