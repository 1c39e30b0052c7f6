package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the cost button's action on to the toolbar.
 */
class CostActionForwarder implements ActionListener {
   final CourseListToolBar owner;

   CostActionForwarder(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }

   public void actionPerformed(final ActionEvent e) {
      this.owner.showCostPopup(e);
   }
}
