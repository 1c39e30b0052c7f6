package unnamed;

/**
 * Opens the table's input dialog after its popup button was clicked.
 */
class InputDialogTask implements Runnable {
	final ControlTable owner;

	InputDialogTask(ControlTable table) {
		owner = table;
	}

	public void run() {
		owner.openInputDialog();
	}
}
