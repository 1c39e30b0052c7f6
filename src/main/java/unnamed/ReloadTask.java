/*
 * Runnable that calls reload on the owning painter when run.
 */
package unnamed;

class ReloadTask implements Runnable {
    final TextPainter owner;

    ReloadTask(TextPainter owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reload();
    }
}
