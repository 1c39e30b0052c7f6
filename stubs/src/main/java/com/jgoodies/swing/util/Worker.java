// Stand-in of the unserved JGoodies UIF library: runs construct() on a background thread, then
// finished() on the event dispatch thread.
package com.jgoodies.swing.util;

import javax.swing.SwingUtilities;

public abstract class Worker {
    /** The work done off the event thread. */
    public abstract Object construct();

    /** Called on the event dispatch thread once construct() has returned. */
    public abstract void finished();

    public void start(int priority) {
        Thread thread = new Thread(() -> {
            try {
                construct();
            } finally {
                SwingUtilities.invokeLater(this::finished);
            }
        }, "Worker");
        thread.setPriority(priority);
        thread.setDaemon(true);
        thread.start();
    }
}
