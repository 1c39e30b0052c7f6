package com.beltavia.app.tool;

class ShowOverviewTask implements Runnable {
    final MainPageActions owner;

    ShowOverviewTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Deletes a note through the main module; queued on the event thread by deleteNote.
     */
    public void run() {
        this.owner.getMainModule().deleteNote();
    }
}
