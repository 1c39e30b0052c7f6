package com.beltavia.app.tool;

class ShowOpenDialogTask implements Runnable {
    final MainPageActions owner;

    ShowOpenDialogTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Shows the main module's open dialog; queued on the event thread by showOpenDialog.
     */
    public void run() {
        this.owner.getMainModule().showOpenDialog();
    }
}
