/*
 * Routes each Cancel button click to cancel() on the setup dialog this listener was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für Cancel-Button
 */
class CancelActionListener implements ActionListener
{
	final PrinterSetupDialog outer;
	
	CancelActionListener(PrinterSetupDialog outer) {
		this.outer = outer;
	}
			
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		outer.cancel();
	}
}
