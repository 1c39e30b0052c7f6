/*
 * Keeps the View menu's zoom radio items matching the zoom model. On each change from a ZoomModel
 * it first selects the hidden none item, then selects fit-window for level 2 or fit-width for
 * level 3, so any other level leaves neither visible item selected. The zoom is read through the
 * owner's frame, which dispose clears only after removing this listener.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomStateListener  implements ChangeListener {
    final MainMenuBuilder owner;
	AbstractButton fitWindowButton;
	AbstractButton fitWidthButton;
	AbstractButton noneButton;
	
	public ZoomStateListener (MainMenuBuilder owner, AbstractButton fitWindowButton, AbstractButton fitWidthButton, AbstractButton noneButton) {
		this.owner = owner;
		this.fitWindowButton = fitWindowButton;
		this.fitWidthButton = fitWidthButton;
		this.noneButton = noneButton;
	}
	
	public void stateChanged (ChangeEvent event) {
		if (!(event.getSource() instanceof ZoomModel)) {
			return;
		}
		
		noneButton.setSelected(true);
		
		switch (owner.frame.getContext().getZoom().getLevel()) {
		case 2: // fit to window
			fitWindowButton.setSelected(true);
			break;
		case 3: // fit to width
			fitWidthButton.setSelected(true);
			break;
		}
	}
}
