package com.beltavia.app.tool;

import unnamed.Messages;

/**
 * Tells that documents are missing before printing and opens the attachments manager.
 */
class MissingAttachmentsTask implements Runnable {
    private final MainPageActions actions;

    MissingAttachmentsTask(MainPageActions actions) {
        this.actions = actions;
    }

    public void run() {
        ErrorDialogs.showMessage(Messages.getMessage("Framework", "Message.Print_MissingAttachments.text"));
        if (!actions.getContext().getAttachmentsManager().isShown()) {
            actions.getContext().getAttachmentsManager().show();
        }
    }
}
