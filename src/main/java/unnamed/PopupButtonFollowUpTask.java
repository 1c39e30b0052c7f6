package unnamed;

/**
 * Gives the focus back to the field once the popup dialog has run.
 */
class PopupButtonFollowUpTask implements Runnable {
	final NumericTextField owner;

	PopupButtonFollowUpTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.requestFocusInWindow();
	}
}
