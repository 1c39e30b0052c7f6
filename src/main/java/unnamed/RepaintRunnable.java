/*
 * Invalidates and repaints the painter behind a ValueUpdatedListener; that listener queues it to
 * run later on the event thread.
 */
package unnamed;

class RepaintRunnable implements Runnable {
    final ValueUpdatedListener owner;

    RepaintRunnable(ValueUpdatedListener owner_) {
        owner = owner_;
    }



    public void run() {
        owner.owner.invalidate();
        owner.owner.repaint();
    }
}
