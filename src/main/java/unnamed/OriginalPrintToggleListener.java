/*
 * Menu action that flips its cell's not-printed flag and then reruns configurePrintItem on the
 * same item, so the item's icon and enabled state match the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OriginalPrintToggleListener implements ActionListener {
   final Cell target;
   final JMenuItem menuItem;
   final PopupMenuBuilder owner;

   OriginalPrintToggleListener(PopupMenuBuilder builder, Cell cell, JMenuItem item) {
      this.owner = builder;
      this.target = cell;
      this.menuItem = item;
   }

   public void actionPerformed(ActionEvent evt) {
      this.target.setNotPrinted(!this.target.isNotPrinted());
      this.owner.configurePrintItem(this.target, this.menuItem);
   }
}
