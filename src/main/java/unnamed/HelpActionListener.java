/*
 * Menu action that opens the tax instructions through the page renderer's page controller.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
   final PopupMenuBuilder owner;

   HelpActionListener(PopupMenuBuilder builder) {
      this.owner = builder;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.getPageController().showTaxInstructions();
   }
}
