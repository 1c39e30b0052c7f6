/*
 * Copies the dialog's selected tab index into its PageNumberModel whenever the tab selection
 * changes, and does nothing while either field is null.
 */
package unnamed;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener2 implements ChangeListener {
   final AssistantDialog owner;

   TabChangeListener2(AssistantDialog dialog) {
      this.owner = dialog;
   }

   public void stateChanged(ChangeEvent evt) {
      PageNumberModel pageState = this.owner.pageState;
      JTabbedPane tabbedPane = this.owner.tabbedPane;
      if(pageState != null && tabbedPane != null) {
         pageState.setPage(tabbedPane.getSelectedIndex());
      }

   }
}
