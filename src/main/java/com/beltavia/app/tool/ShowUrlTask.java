/*
 * Runnable queued by openExportDialog that shows a UrlDialog over the main frame. Its label and
 * URL are read from the main module's actions panel builder when the task runs.
 */
package com.beltavia.app.tool;

import unnamed.UrlDialog;

class ShowUrlTask implements Runnable {
    final MainPageActions owner;

    ShowUrlTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        String label =
            this.owner.getMainModule().getActionsPanelBuilder().getLabel();
        String urlText =
            this.owner.getMainModule().getActionsPanelBuilder().getUrl();
        UrlDialog showUrlDialog =
            new UrlDialog(this.owner.getMainFrame(), label, urlText);
        showUrlDialog.showDialog();
        return;
    }
}
