/*
 * The timer thread only checks cheaply for a context, a document and unsaved tax data, then hands
 * the actual save to the event thread.
 */
package com.beltavia.app.tool;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Saves a changed declaration every few minutes, on the event thread.
 */
class AutoSaveTask extends TimerTask {
    private final MainModule module;

    AutoSaveTask(MainModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if (module.getContext() == null || !module.hasDocument() || !module.isTaxDataModified()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Checked again because the module may close or drop its document before the
                // queued runnable runs.
                if (module.getContext() != null && module.hasDocument()) {
                    module.saveDocument();
                }
            }
        });
    }
}
