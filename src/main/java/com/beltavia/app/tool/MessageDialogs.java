package com.beltavia.app.tool;

/**
 * Warning and error messages shown to the user.
 */
public final class MessageDialogs {
	private MessageDialogs() {
	}

	public static void showWarning(String message) {
		MessageBox.showWarning(message);
	}

	public static void showError(String message) {
		MessageBox.showError(message);
	}
}
