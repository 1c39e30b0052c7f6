package unnamed;

/**
 * Switches a table between its rows and its totals row once the read-only mode changed.
 */
class ReadOnlyToggleTask implements Runnable {
	final ControlTable owner;

	ReadOnlyToggleTask(ControlTable table) {
		owner = table;
	}

	public void run() {
		owner.toggleReadOnlyMode();
	}
}
