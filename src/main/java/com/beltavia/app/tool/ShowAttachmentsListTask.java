package com.beltavia.app.tool;

/**
 * Shows the list of the declaration's attachments.
 */
class ShowAttachmentsListTask implements Runnable {
    private final MainPageActions actions;

    ShowAttachmentsListTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        actions.showAttachmentInfo();
    }
}
