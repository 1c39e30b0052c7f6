package unnamed;

/**
 * Renders and edits a text column; a cell value shows its value, other objects their text.
 */
public class TextCellEditor extends TextFieldCellEditor {

	public TextCellEditor(boolean selectionHighlighted, boolean striped) {
		super(selectionHighlighted, striped);
	}

	static String textOf(Object value) {
		if (value instanceof Cell) {
			value = ((Cell) value).getValue();
		}
		return value == null ? "" : String.valueOf(value);
	}

	@Override
	protected String toText(Object value, boolean display) {
		return textOf(value);
	}

	/** A cell edited here gets the new text when the edit ends. */
	@Override
	public boolean stopCellEditing() {
		if (editedValue instanceof Cell) {
			((Cell) editedValue).setValue(field.getText());
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		return editedValue instanceof Cell ? editedValue : field.getText();
	}
}
