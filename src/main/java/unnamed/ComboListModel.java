/*
 * Holds a copy of the given array and tracks the selection as an index into it. Each selection
 * change notifies listeners over the whole range, and any index outside the list reads back as a
 * null item.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class ComboListModel extends AbstractListModel implements ComboBoxModel {
	private ArrayList items;
	private int selectedIndex;
	final FormComboBox owner;

	public ComboListModel(final FormComboBox comboBox, final Object[] objects) {
		super();
		items = new ArrayList();
		owner = comboBox;
		items.ensureCapacity(objects.length);
		for (int i = 0; i < objects.length; i++) {
			items.add(objects[i]);
		}
		if (getSize() > 0) {
			selectedIndex = 0;
		}
	}

	public int getSize() {
		return items.size();
	}

	public Object getSelectedItem() {
		return getElementAt(selectedIndex);
	}

	public void setSelectedIndex(final int index) {
		selectedIndex = index;
		fireContentsChanged(this, 0, getSize());
	}

	public void setSelectedItem(final Object selectedItem) {
		// An item not in the list gives index -1, so getSelectedItem then returns null.
		selectedIndex = indexOfItem(selectedItem);
		fireContentsChanged(this, 0, getSize());
	}

	public Object getElementAt(final int index) {
		if (index >= 0 && index < getSize()) {
			return items.get(index);
		}
		return null;
	}

	public int indexOfItem(final Object item) {
		return items.indexOf(item);
	}

}
