package com.beltavia.app.tool;

/**
 * Shows the data the storage loaded again.
 */
class DataLoadTask implements Runnable {
    private final MainModule module;

    DataLoadTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        module.refreshAll();
    }
}
