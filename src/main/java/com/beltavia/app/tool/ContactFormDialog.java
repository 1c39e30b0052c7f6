package com.beltavia.app.tool;

import unnamed.FeedbackDialog;

/**
 * The contact form for support: the user's question with name and e-mail, sent by mail.
 */
class ContactFormDialog extends FeedbackDialog {

    ContactFormDialog(InstanceContext context) {
        super(context, true, "Demande d'assistance");
    }

    void open() {
        showDialog();
    }
}
