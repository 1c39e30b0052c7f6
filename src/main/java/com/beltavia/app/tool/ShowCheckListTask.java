package com.beltavia.app.tool;

/**
 * Shows the list of the tax checker's results.
 */
class ShowCheckListTask implements Runnable {
    private final MainPageActions actions;

    ShowCheckListTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        if (!actions.getTaxChecker().isShown()) {
            actions.getTaxChecker().show();
        }
    }
}
