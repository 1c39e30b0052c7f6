/*
 * Menu action that asks the page renderer to open the popup form of its node; the menu offers it
 * only while that popup is not already open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPopupListener implements ActionListener {
   final ShapeNode component;
   final PopupMenuBuilder owner;

   OpenPopupListener(PopupMenuBuilder builder, ShapeNode node) {
      this.owner = builder;
      this.component = node;
   }

   public void actionPerformed(ActionEvent evt) {
      this.owner.owner.openPopup(this.component);
   }
}
