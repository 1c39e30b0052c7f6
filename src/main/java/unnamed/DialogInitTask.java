/*
 * Builds the setup dialog's controls from the onOpen hook of a task bound to a parent JDialog.
 */
package unnamed;

import javax.swing.JDialog;

/**
 * Dialog initialisieren
 */
class DialogInitTask extends DialogRefreshTask
{
	final PrinterSetupDialog outer;
	
	DialogInitTask(PrinterSetupDialog outer, JDialog dialog) {
		super(dialog);
		this.outer = outer;
	}

	@Override
	protected void onOpen()
	{
		outer.createControls();
	}
}
