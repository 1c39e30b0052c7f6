/*
 * Runnable that requests focus within its window for the owning painter when run.
 */
package unnamed;

class RequestFocusTask implements Runnable {
    final TextPainter owner;

    RequestFocusTask(TextPainter owner) {
        this.owner = owner;
    }

    public void run() {
        owner.requestFocusInWindow();
    }

}
