package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Reloads a NumberField from its model on "value_updated" (any case). Ignored once the field is
 * detached.
 */
public class NumberFieldListener implements PropertyChangeListener {
	final NumberField owner;

	protected NumberFieldListener(final NumberField field) {
		owner = field;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (owner.model != null && "value_updated".equalsIgnoreCase(evt.getPropertyName())) {
			owner.setEditedValue(owner.model.getValue());
		}
	}
}
