package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows changes that the table value asks of its control: a row number (e.g. from a synchronized
 * table that scrolled) scrolls there; any other change refreshes the rows.
 */
class ControlChangeListener implements PropertyChangeListener {
	final ControlTable owner;

	ControlChangeListener(ControlTable table) {
		owner = table;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() instanceof Number) {
			owner.scrollToRow(((Number) evt.getNewValue()).intValue(), false);
		} else {
			owner.refreshAll();
		}
	}
}
