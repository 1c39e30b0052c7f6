/*
 * Reloads its DateField2 from the field's model whenever the model reports "value_updated",
 * matched ignoring case. Events that arrive after the field is unbound are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DateFieldListener implements PropertyChangeListener {

	final DateField2 owner;

	protected DateFieldListener(final DateField2 field) {
		owner = field;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (owner.model == null) {
			return;
		}
		if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0) {
			owner.setEditedValue(owner.model.getValue());
		}
	}

}
