package com.beltavia.app.tool;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.beltavia.dm.model.IDocumentListener;

/**
 * Asks the document manager to register the user's e-mail address for the declaration. Only the
 * manager's answer counts: anything but a yes, or no manager, is a no.
 */
class RegistrationPrompt {
    private static final Logger LOG = Logger.getLogger(RegistrationPrompt.class.getName());

    private final MainPageActions actions;

    RegistrationPrompt(MainPageActions actions) {
        this.actions = actions;
    }

    boolean ask() {
        IDocumentListener manager = actions.getMainModule().getTaxManager();
        if (manager == null) {
            return false;
        }
        try {
            Object answer = manager.callDocumentManager("REGISTER.EMAIL", new Object[]{actions.getMainFrame()});
            return Boolean.TRUE.equals(answer);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "registration failed", e);
            return false;
        }
    }
}
