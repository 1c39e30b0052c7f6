package com.beltavia.app.tool;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal message boxes over the active window.
 */
public final class MessageBox {
	private MessageBox() {
	}

	static Component activeWindow() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	public static void showInfo(String message) {
		JOptionPane.showMessageDialog(activeWindow(), message, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(String message) {
		JOptionPane.showMessageDialog(activeWindow(), message, "Avertissement", JOptionPane.WARNING_MESSAGE);
	}

	public static void showError(String message) {
		JOptionPane.showMessageDialog(activeWindow(), message, "Erreur", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Asks a question; the option type is one of JOptionPane's (0: yes/no). Returns the chosen
	 * option: 0 yes, 1 no, 2 cancel, -1 closed.
	 */
	public static int confirm(String message, int optionType) {
		return JOptionPane.showConfirmDialog(activeWindow(), message, "Confirmation", optionType,
				JOptionPane.QUESTION_MESSAGE);
	}

	/** Shows an error message, with the exception's stack trace below it when details are asked for. */
	public static void showException(Component parent, String message, Throwable error, boolean details) {
		Object content = message;
		if (details && error != null) {
			StringWriter trace = new StringWriter();
			error.printStackTrace(new PrintWriter(trace));
			JTextArea area = new JTextArea(trace.toString(), 12, 60);
			area.setEditable(false);
			content = new Object[] {message, new JScrollPane(area)};
		}
		JOptionPane.showMessageDialog(parent != null ? parent : activeWindow(), content, "Erreur",
				JOptionPane.ERROR_MESSAGE);
	}
}
