/*
 * Change listener that shows the document page matching the dialog's selected tab index; when no
 * tab is selected JTabbedPane reports -1, which is passed on unchanged.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change displayed page based on selected tab.
 * 
 *
 */
class TabChangeListener implements ChangeListener
{
    final PageOptionsDialog dialog;

    TabChangeListener(PageOptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e)
    {
        dialog.document.showPage(dialog.tabbedPane.getSelectedIndex());
    }
}
