/*
 * Passes every action event unchanged to the owning toolbar's openCourseList, so the button holds
 * no logic of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CourseListActionForwarder implements ActionListener {

   final CourseListToolBar owner;


   CourseListActionForwarder(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }


   public void actionPerformed(final ActionEvent e) {
      this.owner.openCourseList(e);
   }
}
