package com.beltavia.app.tool;

/**
 * Redraws the page shown in the editor.
 */
class RefreshPageTask implements Runnable {
    private final MainPageActions actions;

    RefreshPageTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        actions.getMainModule().refreshNavigator();
    }
}
