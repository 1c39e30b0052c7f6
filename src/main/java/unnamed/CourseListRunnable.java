package unnamed;

/**
 * Opens the price list lookup over all groups of securities.
 */
class CourseListRunnable implements Runnable {
   final CourseListToolBar owner;

   CourseListRunnable(final CourseListToolBar toolBar) {
      this.owner = toolBar;
   }

   public void run() {
      final KassenListDialog dialog = new KassenListDialog(this.owner.getContext(), 0, "Liste des cours");
      dialog.setVisible(true);
      if (!dialog.isConfirmed()) {
         dialog.cancel();
      }
   }
}
