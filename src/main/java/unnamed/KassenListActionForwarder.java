package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the Kassenobligationen button's action on to the toolbar.
 */
class KassenListActionForwarder implements ActionListener {
   final CourseListToolBar owner;

   KassenListActionForwarder(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }

   public void actionPerformed(final ActionEvent e) {
      this.owner.openKassenList(e);
   }
}
