/*
 * Shows yes/no style question dialogs titled after their owner window.
 */
package com.beltavia.app.tool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Question dialogs; answers as JOptionPane gives them (0 yes, 1 no, 2 cancel, -1 closed).
 */
public final class OptionDialogs {
    private OptionDialogs() {
    }

    public static int showConfirmDialog(Component parent, String message, int optionType) {
        // The title is taken from a Dialog or Frame parent; for any other parent, or null, it
        // stays null.
        String title = null;
        if (parent instanceof Dialog) {
            title = ((Dialog) parent).getTitle();
        } else if (parent instanceof Frame) {
            title = ((Frame) parent).getTitle();
        }
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }
}
