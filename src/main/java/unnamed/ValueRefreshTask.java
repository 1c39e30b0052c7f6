package unnamed;

/**
 * Lays out and repaints the field after it was reloaded from its bound value.
 */
class ValueRefreshTask implements Runnable {
	final NumericTextField owner;

	ValueRefreshTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.revalidate();
		owner.repaint();
	}
}
