package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the status of a bound value (calculated, overridden, read-only) in the field's colours.
 */
class StatusChangeHandler implements PropertyChangeListener {
	final NumericTextField owner;

	StatusChangeHandler(NumericTextField field) {
		owner = field;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (owner.getBoundValue() != null) {
			owner.updateColors();
			owner.repaint();
		}
	}
}
