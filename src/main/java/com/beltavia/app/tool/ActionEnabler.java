package com.beltavia.app.tool;

import javax.swing.SwingUtilities;

import unnamed.ActionManager;

/**
 * Enables or disables the editing actions of the declaration, on the event thread; after stop it
 * changes nothing any more.
 */
public final class ActionEnabler {

    // the master data and the administration show the open declaration's data too
    private static final String[] EDIT_ACTIONS = {"insertNote", "deleteNote", "cleanupPage", "attachmentAdd", "addTextToFehlendeUnterlagen",
            "showStammdaten", "showAdministration"};

    private ActionManager actionManager;
    private boolean stopped = false;

    void setActionManager(ActionManager pActionManager) {
        actionManager = pActionManager;
    }

    public void enableActions() {
        setEnabled(true);
    }

    public void disableActions() {
        setEnabled(false);
    }

    private void setEnabled(final boolean enabled) {
        if (stopped || actionManager == null) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }
            });
            return;
        }
        for (int i = 0; i < EDIT_ACTIONS.length; i++) {
            actionManager.getAction(EDIT_ACTIONS[i]).setEnabled(enabled);
        }
    }

    public void stop() {
        stopped = true;
    }

    public void dispose() {
        stop();
        actionManager = null;
    }
}
