package com.beltavia.app.tool;

class ShowDetailsTask implements Runnable {
    final MainPageActions owner;

    ShowDetailsTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Inserts a note through the main module; queued on the event thread by insertNote.
     */
    public void run() {
        this.owner.getMainModule().insertNote();
    }
}
