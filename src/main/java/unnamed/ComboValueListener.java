/*
 * Updates a FormComboBox from its binding on each "value_updated" event. It reloads the options
 * first when asked, then sets the value or selection, then the lock state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ComboValueListener implements PropertyChangeListener {
	final FormComboBox	owner;

	ComboValueListener(final FormComboBox comboBox) {
		owner = comboBox;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (owner.binding == null) {
			return;
		}
		if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0) {
			if (owner.rebuildOptions) {
				owner.setOptions(owner.binding.getValues(), owner.binding.getKeys());
			}
			if ((owner.isEditable())
					|| (owner.binding.hasIndex() && owner.binding.getIndex() != -1) == false)
				owner.setValue(owner.binding.getValue());
			else {
				// A non-editable box with a set index selects the binding's index minus one, e.g.
				// 3 selects item 2.
				owner.setSelectedIndex(owner.binding.getIndex() - 1);
			}
			owner.setLocked(owner.binding.isLocked());
		}
	}
}
