package unnamed;

/**
 * Selects the text of an editable field once focus has settled, so typing replaces it.
 */
class FocusGainedTask implements Runnable {
	final NumericTextField owner;

	FocusGainedTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		if (owner.isEditable()) {
			owner.selectAll();
		}
	}
}
