package unnamed;

/**
 * Repaints the field after its display was refreshed from the bound value.
 */
class DisplayRefreshTask implements Runnable {
	final NumericTextField owner;

	DisplayRefreshTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.repaint();
	}
}
