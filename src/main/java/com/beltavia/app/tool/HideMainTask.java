package com.beltavia.app.tool;

class HideMainTask implements Runnable {
    final MainPageActions owner;

    HideMainTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Checks for updates with false; queued on the event thread by checkForUpdates.
     */
    public void run() {
        this.owner.getMainModule().checkForUpdates(false);
    }
}
