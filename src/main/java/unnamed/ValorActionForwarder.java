package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the valor check button's action on to the toolbar.
 */
class ValorActionForwarder implements ActionListener {
   final CourseListToolBar owner;

   ValorActionForwarder(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }

   public void actionPerformed(final ActionEvent e) {
      this.owner.openValorCheck(e);
   }
}
