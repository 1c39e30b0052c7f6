/*
 * Invalidates, validates and repaints the worker's parent container, so the newly rendered cached
 * image gets laid out and drawn.
 */
package unnamed;

class RevalidateTask implements Runnable {
    final RenderWorker worker;

    RevalidateTask(RenderWorker worker) {
        this.worker = worker;
    }

    public void run() {
        worker.parentContainer.invalidate();
        worker.parentContainer.validate();
        worker.parentContainer.repaint();
    }
}
