/*
 * Puts the print dialog into attachment mode when the second tab is selected, and back into normal
 * forms mode for any other tab.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSwitchListener implements ChangeListener {

   final SwitchableTabs tabs;
   final PrintDialog printDialog;
   
   TabSwitchListener(PrintDialog printDialog, SwitchableTabs tabs) {
      this.printDialog = printDialog;
      this.tabs = tabs;
   }

   public void stateChanged(ChangeEvent e) {
      // second tab holds the attachments
      printDialog.setAttachmentMode(tabs.getSelectedIndex() == 1);
   }
}
