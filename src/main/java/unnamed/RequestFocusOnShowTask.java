/*
 * Runnable that asks for focus within its window for the owning painter when run.
 */
package unnamed;

class RequestFocusOnShowTask implements Runnable {
    final TextPainter owner;

    RequestFocusOnShowTask(TextPainter owner) {
        this.owner = owner;
    }

    public void run() {
        owner.requestFocusInWindow();
    }
}
