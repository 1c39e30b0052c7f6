/*
 * Wraps JOptionPane so each dialog takes the main frame as owner and the application title, both
 * looked up from MainFrameHolder on every call. showInfo, confirm and showException only forward
 * to showMessage, showConfirm and showError. The detailed error form logs the throwable and puts
 * message plus stack trace into a read-only scrolling text area.
 */
package com.beltavia.app.tool;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Message, question and error dialogs over the main window.
 */
public final class ErrorDialogs {
    private static final Logger LOG = Logger.getLogger(ErrorDialogs.class.getName());

    private ErrorDialogs() {
    }

    private static Component owner() {
        return MainFrameHolder.getInstance().getMainFrame();
    }

    private static String title() {
        return MainFrameHolder.getInstance().getTitle();
    }

    public static void showMessage(String message) {
        JOptionPane.showMessageDialog(owner(), message, title(), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showInfo(String message) {
        showMessage(message);
    }

    public static void showError(String message) {
        JOptionPane.showMessageDialog(owner(), message, title(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks a yes/no question; the default button is the option with the given index (0 yes, 1 no).
     *
     * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION.
     */
    public static int showConfirm(String message, int defaultOption) {
        // Button texts come from the look and feel's option-pane keys; passing them as options
        // makes the dialog return their index, 0 for yes and 1 for no, or -1 when the window is
        // closed.
        Object[] options = {UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText")};
        // Any defaultOption other than 1, e.g. 2 or -1, preselects yes.
        return JOptionPane.showOptionDialog(owner(), message, title(), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[defaultOption == 1 ? 1 : 0]);
    }

    public static int confirm(String message, int defaultOption) {
        return showConfirm(message, defaultOption);
    }

    /**
     * Logs the failure and shows the message, with the stack trace when details are asked for.
     */
    public static void showError(Component parent, String message, Throwable t, boolean details) {
        // Logged first, before the modal dialog blocks this thread; a null throwable logs just the
        // message.
        LOG.log(Level.WARNING, message, t);
        // With no message the throwable's toString is shown, or "null" when both are null.
        String text = message != null ? message : String.valueOf(t);
        if (details && t != null) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            JTextArea area = new JTextArea(text + "\n\n" + trace, 15, 60);
            area.setEditable(false);
            // A null parent falls back to the main frame.
            JOptionPane.showMessageDialog(parent != null ? parent : owner(), new JScrollPane(area), title(),
                    JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(parent != null ? parent : owner(), text, title(), JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void showException(Component parent, String message, Throwable t, boolean details) {
        showError(parent, message, t, details);
    }

}
