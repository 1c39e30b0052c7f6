/*
 * Runnable queued by openAttachmentManager that hides the attachments panel when it is shown and
 * shows it otherwise.
 */
package com.beltavia.app.tool;

class ToggleAttachmentsTask implements Runnable {
    final MainPageActions owner;

    ToggleAttachmentsTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        // The state is read when the task runs, so two queued toggles cancel out.
        if (this.owner.getContext().getAttachmentsManager()
                .isShown()) {
            this.owner.getContext().getAttachmentsManager()
                    .hide();
        } else {
            this.owner.getContext().getAttachmentsManager()
                    .show();
        }
    }
}
