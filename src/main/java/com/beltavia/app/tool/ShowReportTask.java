package com.beltavia.app.tool;

class ShowReportTask implements Runnable {
    final MainPageActions owner;

    ShowReportTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Shows the save-as dialog; queued on the event thread by showSaveAsDialog.
     */
    public void run() {
        this.owner.getMainModule().showSaveAsDialog();
    }
}
