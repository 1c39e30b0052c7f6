package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Reloads a field when its bound value or the value's state changes. While the field is focused,
 * the user's typing wins and only the field's attachment badge follows.
 */
class ValueChangeHandler implements PropertyChangeListener {
	final NumericTextField owner;

	ValueChangeHandler(NumericTextField field) {
		owner = field;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (owner.getBoundValue() != null) {
			owner.updateAttachment(owner.isVisible());
		}
		if (owner.getBoundValue() != null && !owner.hasFocus()) {
			owner.refreshFromValue();
		}
	}
}
