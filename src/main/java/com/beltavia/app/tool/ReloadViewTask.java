package com.beltavia.app.tool;

/**
 * Rebuilds the views of the module on the event thread.
 */
class ReloadViewTask implements Runnable {
    private final MainModule module;

    ReloadViewTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        module.reloadView();
    }
}
