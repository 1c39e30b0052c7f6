/*
 * A daemon thread waits on its own monitor for up to a minute, and requestSave's notifyAll cuts
 * that wait short. After each wake it saves on the event thread if the module still has a context
 * and a modified document, and blocks until that save ends. shutdown clears the flag and
 * interrupts the wait to end the loop.
 */
package com.beltavia.app.tool;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Saves changed values in the background: once a minute, or when asked, a changed declaration is
 * saved while the edit actions are disabled.
 */
class DataLoaderThread extends Thread {
    private static final Logger LOG = Logger.getLogger(DataLoaderThread.class.getName());

    private final MainModule module;
    private final ActionEnabler enabler;
    /**
     * Volatile because shutdown writes it from another thread than the loop that reads it.
     */
    private volatile boolean running = true;

    DataLoaderThread(MainModule module, ActionEnabler enabler) {
        super("DataLoaderThread");
        this.module = module;
        this.enabler = enabler;
        setDaemon(true);
    }

    /** Asks for a save now. */
    synchronized void requestSave() {
        notifyAll();
    }

    @Override
    public void run() {
        while (running) {
            synchronized (this) {
                try {
                    // A notifyAll sent while this thread is not waiting, e.g. during a save, is
                    // lost, so that request waits for the next timeout.
                    wait(60 * 1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (running && module.getContext() != null && module.hasDocument() && module.isTaxDataModified()) {
                saveOnEventThread();
            }
        }
    }

    private void saveOnEventThread() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    enabler.disableActions();
                    try {
                        module.saveDocument();
                    } finally {
                        enabler.enableActions();
                    }
                }
            });
        } catch (InterruptedException e) {
            running = false;
        } catch (InvocationTargetException e) {
            LOG.log(Level.WARNING, "background save failed", e.getCause());
        }
    }

    void shutdown() {
        running = false;
        interrupt();
    }
}
