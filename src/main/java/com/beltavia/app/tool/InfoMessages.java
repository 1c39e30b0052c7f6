package com.beltavia.app.tool;

/**
 * Informational messages shown to the user.
 */
public final class InfoMessages {
	private InfoMessages() {
	}

	public static void show(String message) {
		MessageBox.showInfo(message);
	}
}
