package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Refreshes a table's rows and totals when its table value reports a change.
 */
class TableValueListener implements PropertyChangeListener {
	final ControlTable owner;

	TableValueListener(ControlTable table) {
		owner = table;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (!owner.isClipboardBusy()) {
			owner.refreshAll();
		}
	}
}
