package com.beltavia.app.tool;

/**
 * Enables or disables the edit actions on the event thread.
 */
class EnableLaterTask implements Runnable {
    private final MainModule module;
    private final boolean enabled;

    EnableLaterTask(MainModule module, boolean enabled) {
        this.module = module;
        this.enabled = enabled;
    }

    public void run() {
        module.setEditActionsEnabled(enabled);
    }
}
