package unnamed;

/**
 * Loads the print data of the selected forms in a background task.
 */
class LetterListLoader extends BackgroundTask {

	private PrintData letter;

	final PrintFormDialog dialog;

	public LetterListLoader(PrintFormDialog dialog) {
		super(dialog.context.getMainFrame());
		this.dialog = dialog;
	}

	/**
	 * Builds the print job of the selected forms.
	 */
	@Override
	protected void load() {
		// Uses the printer settings current when load runs, then refreshes the main module. The
		// dialog must not have been released yet.
		letter = dialog.tableModel.buildPrintJob(dialog.printOptions.getPrinterSettings());
		dialog.context.getMainModule().refresh();
	}

	public PrintData getLetter() {
		return letter;
	}

	public void clearLetter() {
		letter = null;
	}

}
