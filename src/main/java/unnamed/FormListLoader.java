package unnamed;

/**
 * Loads list of forms in a background task.
 */
class FormListLoader extends BackgroundTask {

	private PrintForm[] forms;

	final PrintFormDialog dialog;

	public FormListLoader(PrintFormDialog dialog) {
		super(dialog.context.getMainFrame());
		this.dialog = dialog;
	}

	/**
	 * Builds the print requests of the selected forms.
	 */
	@Override
	protected void load() {
		// Uses the printer settings current when load runs, then refreshes the main module. The
		// dialog must not have been released yet.
		forms = dialog.tableModel.buildRequests(dialog.printOptions.getPrinterSettings());
		dialog.context.getMainModule().refresh();
	}

	public PrintForm[] getForms() {
		return forms;
	}

	public void clearForms() {
		forms = null;
	}

}
