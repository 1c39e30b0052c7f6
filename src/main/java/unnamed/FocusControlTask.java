/*
 * Deferred first step of AssistantDialog.focusControl. It looks up the named page and selects its
 * tab, which switches the page through TabChangeListener2, then queues FocusControlRunnable if a
 * control name was given.
 */
package unnamed;

import javax.swing.SwingUtilities;

import com.beltavia.app.tool.DateFormats;

class FocusControlTask implements Runnable {
   final String pageName;
   final String controlName;
   final int controlIndex;
   final AssistantDialog owner;

   FocusControlTask(AssistantDialog dialog, String pageName, String controlName, int index) {
      this.owner = dialog;
      this.pageName = pageName;
      this.controlName = controlName;
      this.controlIndex = index;
   }

   public void run() {
      int tabIndex = this.owner.pageHandler.indexOfPage(this.pageName);
      // An unknown page name, -1, does nothing, not even focus the control.
      if(tabIndex != -1) {
         this.owner.tabbedPane.setSelectedIndex(tabIndex);
         if(DateFormats.isNotEmpty(this.controlName)) {
            // The runnable is queued rather than run directly, so it runs after the events already
            // pending from the tab change.
            SwingUtilities.invokeLater(new FocusControlRunnable(this));
         }
      }

   }
}
