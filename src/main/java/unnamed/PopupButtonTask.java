package unnamed;

/**
 * Opens the popup dialog of the field after its popup button was clicked.
 */
class PopupButtonTask implements Runnable {
	final NumericTextField owner;

	PopupButtonTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.openPopupDialog();
	}
}
