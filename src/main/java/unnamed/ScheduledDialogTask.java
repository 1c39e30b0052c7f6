package unnamed;

/**
 * Runs once the input dialog is up: the controls the dialog focused no longer keep the table's
 * input open.
 */
class ScheduledDialogTask implements Runnable {
	final ControlTable owner;

	ScheduledDialogTask(ControlTable table) {
		owner = table;
	}

	public void run() {
		owner.setIgnoringChanges(false);
		owner.repaint();
	}
}
