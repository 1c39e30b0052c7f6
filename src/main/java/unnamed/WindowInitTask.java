/*
 * Builds the setup dialog's controls from the onOpen hook of a background task bound to a parent
 * window.
 */
package unnamed;

import java.awt.Window;

/**
 * Window initialisieren
 */
class WindowInitTask extends BackgroundTask
{
	final PrinterSetupDialog outer;
	
	WindowInitTask(PrinterSetupDialog outer, Window window) {
		super(window);
		this.outer = outer;
	}
	
	@Override
	protected void onOpen() 
	{
		outer.createControls();
	}
}
