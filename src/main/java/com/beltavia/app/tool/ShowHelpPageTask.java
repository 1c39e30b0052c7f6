/*
 * Runnable that only forwards to MainPageActions.openOnlineHelp; it keeps no other state.
 */
package com.beltavia.app.tool;

/**
 * Opens the online help.
 */
class ShowHelpPageTask implements Runnable {
    private final MainPageActions actions;

    ShowHelpPageTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        actions.openOnlineHelp();
    }
}
