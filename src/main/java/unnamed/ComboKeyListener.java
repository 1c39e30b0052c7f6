/*
 * Handles typing in a FormComboBox. On release, an editable box whose editor holds one character
 * opens the popup and tries to match it, clearing the selection on no match, while a non-editable
 * box just matches the character. Key presses close or open the popup, step the selection by one
 * item, or match the typed character, and consume the events they handle.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ComboKeyListener extends KeyAdapter {
	final FormComboBox owner;

	ComboKeyListener(final FormComboBox comboBox) {
		super();
		owner = comboBox;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		if (owner.isEditable()) {
			String aString = (String) owner.getEditor().getItem();
			if (aString.length() == 1) {
				owner.showPopup();
				if (!owner.selectWithKeyChar(e.getKeyChar()))
					owner.setSelectedIndex(-1);
				// Writes the typed character back into the editor after the selection change.
				owner.getEditor().setItem(aString);
			}
		} else
			owner.selectWithKeyChar(e.getKeyChar());
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyCode() == 27 || e.getKeyCode() == 38 && e.isAltDown()) {
			owner.hidePopup();
			e.consume();
			return;
		}
		if (e.getKeyCode() == 40 && e.isAltDown()) {
			owner.showPopup();
			e.consume();
			return;
		}
		if (e.getKeyCode() == 40) {
			e.consume();
			int selectedIndex = owner.getSelectedIndex();
			if (selectedIndex == owner.getItemCount() - 1)
				return;
			// From no selection, stepping down picks item 0 and stepping up picks the last item,
			// e.g. 5 items gives index 4. At either end the step does nothing.
			if (selectedIndex < 0) {
				selectedIndex = -1;
			}
			owner.setSelectedIndex(selectedIndex + 1);
			return;
		}
		if (e.getKeyCode() == 38) {
			e.consume();
			int selectedIndex = owner.getSelectedIndex();
			if (selectedIndex == 0)
				return;
			if (selectedIndex < 0) {
				selectedIndex = owner.getItemCount();
			}
			owner.setSelectedIndex(selectedIndex - 1);
			return;
		}
		owner.selectWithKeyChar(e.getKeyChar());
	}

}
