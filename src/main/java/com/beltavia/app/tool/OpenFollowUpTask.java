package com.beltavia.app.tool;

/**
 * After a declaration is opened in the free version: looks whether a newer version is offered.
 */
class OpenFollowUpTask implements Runnable {
    private final MainModule module;

    OpenFollowUpTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        module.checkForUpdates(false);
    }
}
