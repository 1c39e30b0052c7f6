/*
 * Menu action that asks the navigator to resolve a link from the focused node's style within the
 * current page's definition, reading both at click time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindAssistantListener implements ActionListener {
   final PopupMenuBuilder owner;

   FindAssistantListener(PopupMenuBuilder builder) {
      this.owner = builder;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.getNavigator().resolveLink(this.owner.owner.focusedNode.getStyle(), this.owner.owner.currentPage.getDefinition());
   }
}
