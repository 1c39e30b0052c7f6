package com.beltavia.app.tool;

/**
 * Shows the declaration again after its data was loaded.
 */
class RefreshAfterLoadTask implements Runnable {
    private final MainPageActions actions;

    RefreshAfterLoadTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        actions.getMainModule().refreshAll();
    }
}
