/*
 * Each method forwards unchanged to the matching ErrorDialogs method, so these dialogs also sit
 * over the main window and carry the application title.
 */
package com.beltavia.app.tool;

import java.awt.Component;

/**
 * The data store's messages and questions; they are shown by ErrorDialogs.
 */
public final class Dialogs {

    private Dialogs() {
    }

    public static void showMessage(String message) {
        ErrorDialogs.showMessage(message);
    }

    /**
     * Returns the ErrorDialogs result; defaultOption 1 preselects no, any other value yes.
     */
    public static int showConfirm(String message, int defaultOption) {
        return ErrorDialogs.showConfirm(message, defaultOption);
    }

    public static void showError(Component parent, String message, Throwable t, boolean details) {
        ErrorDialogs.showError(parent, message, t, details);
    }
}
