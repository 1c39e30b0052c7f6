/*
 * Routes each OK button click to applySettings() on the setup dialog, which saves the model first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für OK-Button
*/
class OkActionListener implements ActionListener
{
	final PrinterSetupDialog outer;
	
	OkActionListener(PrinterSetupDialog outer) {
		this.outer = outer;
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	outer.applySettings();
    }
}
