package unnamed;

/**
 * Shows the new colours after the balloon switched between calculated and overridden.
 */
class BalloonChangeTask implements Runnable {
	final NumericTextField owner;

	BalloonChangeTask(NumericTextField field) {
		owner = field;
	}

	public void run() {
		owner.updateColors();
		owner.repaint();
	}
}
