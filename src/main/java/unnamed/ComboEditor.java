package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Text editor of an editable FormComboBox, bound to the same text cell as its combo box. A pending
 * index places the caret when the text arrives (-1: at the end); the text can be selected as a
 * whole when the editor gains the focus.
 */
public class ComboEditor extends JTextField implements ComboBoxEditor, FocusListener {
	private final boolean selectOnFocus;
	private TextCell binding = null;
	private int pendingIndex = -1;

	public ComboEditor(String label, boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
		setName(label);
		setBorder(null);
		addFocusListener(this);
	}

	public Component getEditorComponent() {
		return this;
	}

	public void setItem(Object item) {
		setText(item == null ? "" : String.valueOf(item));
		int pos = pendingIndex < 0 ? getText().length() : Math.min(pendingIndex, getText().length());
		setCaretPosition(pos);
	}

	public Object getItem() {
		return getText();
	}

	public void bind(TextCell cell) {
		binding = cell;
	}

	/** Ends the binding; with store, the edited text is written to the cell first. */
	public void unbind(boolean store) {
		if (store && binding != null) {
			binding.setValue(getText());
		}
		binding = null;
	}

	public void release() {
		binding = null;
		removeFocusListener(this);
	}

	public void setPendingIndex(int index) {
		pendingIndex = index;
	}

	public void focusGained(FocusEvent e) {
		if (selectOnFocus) {
			SwingUtilities.invokeLater(this::selectAll);
		}
	}

	public void focusLost(FocusEvent e) {
		if (binding != null) {
			binding.setValue(getText());
		}
	}
}
