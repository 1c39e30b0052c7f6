package unnamed;

/**
 * Repaints the field while its popup dialog opens, so the committed text shows.
 */
class PopupOpenTask implements Runnable {
	final NumericTextField owner;

	PopupOpenTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.repaint();
	}
}
