/*
 * Runnable that shows the context's attachments manager, then tells the main module attachments
 * are open.
 */
package com.beltavia.app.tool;

/**
 * Opens the attachments manager.
 */
class ShowAttachmentsTask implements Runnable {
    private final MainPageActions actions;

    ShowAttachmentsTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        actions.getContext().getAttachmentsManager().show();
        actions.getMainModule().notifyAttachmentsOpen();
    }
}
