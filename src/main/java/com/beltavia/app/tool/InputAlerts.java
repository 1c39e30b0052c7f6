package com.beltavia.app.tool;

import java.awt.Toolkit;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.Messages;

/**
 * Access to the main window and its preferences, and the alerts shown to the user about input
 * and resources.
 */
public final class InputAlerts {
    private InputAlerts() {
    }

    /** The holder of the running application (title, main window). */
    public static MainFrameHolder current() {
        return MainFrameHolder.getInstance();
    }

    /** The main window, or null before it exists. */
    public static JFrame getMainFrame() {
        return MainFrameHolder.getInstance().getMainFrame();
    }

    public static JFrame getFrame() {
        return getMainFrame();
    }

    public static Preferences getPreferences() {
        return MainFrameHolder.getPreferences();
    }

    public static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    public static void showOutOfMemoryWarning() {
        JOptionPane.showMessageDialog(getMainFrame(), Messages.getString("Framework", "Message.OutOfMemory.text"),
                current().getTitle(), JOptionPane.WARNING_MESSAGE);
    }

    public static void showStartupFailure() {
        JOptionPane.showMessageDialog(getMainFrame(), Messages.getString("Framework", "Message.StartupFailure.text"),
                current().getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
