package com.beltavia.app.tool;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Work of the module on its own thread; by default it saves a changed declaration.
 */
class BackgroundTask implements Runnable {
    private static final Logger LOG = Logger.getLogger(BackgroundTask.class.getName());

    protected final MainModule module;

    BackgroundTask(MainModule module) {
        this.module = module;
    }

    /**
     * Starts the work on a daemon thread with the given priority (1 is the lowest).
     */
    public void start(int priority) {
        Thread thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.start();
    }

    public void run() {
        try {
            work();
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "background work failed", t);
        }
    }

    protected void work() {
        if (module.hasDocument() && module.isTaxDataModified()) {
            module.saveIfNeeded();
        }
    }
}
