/*
 * Menu action that casts its node to ChangeSource and calls automate; PopupMenuBuilder adds it
 * only for ChangeSource nodes that can automate.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutomateActionListener implements ActionListener {
   final ShapeNode component;
   final PopupMenuBuilder owner;

   AutomateActionListener(PopupMenuBuilder builder, ShapeNode node) {
      this.owner = builder;
      this.component = node;
   }

   public void actionPerformed(ActionEvent evt) {
      ((ChangeSource)this.component).automate();
   }
}
