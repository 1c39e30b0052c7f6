package com.beltavia.app.tool;

/**
 * Tells the user something in a message box.
 */
public final class Notifier {
    private Notifier() {
    }

    public static void showMessage(String message) {
        MessageBox.showInfo(message);
    }
}
