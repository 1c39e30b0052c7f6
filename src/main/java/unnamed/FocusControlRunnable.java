/*
 * Second queued step of FocusControlTask: focuses the named control, at its occurrence index, in
 * the dialog's page view.
 */
package unnamed;

class FocusControlRunnable implements Runnable {
   final FocusControlTask owner;

   FocusControlRunnable(FocusControlTask task) {
      this.owner = task;
   }

   public void run() {
      this.owner.owner.pageHandler.focusControl(this.owner.controlName, this.owner.controlIndex);
   }
}
