/*
 * Menu action that casts its node to NumericTextField and shows its formula; the menu adds it only
 * for numeric fields that have one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFormulaListener implements ActionListener {
   final ShapeNode component;
   final PopupMenuBuilder owner;

   ShowFormulaListener(PopupMenuBuilder builder, ShapeNode node) {
      this.owner = builder;
      this.component = node;
   }

   public void actionPerformed(ActionEvent evt) {
      ((NumericTextField)this.component).showFormula();
   }
}
