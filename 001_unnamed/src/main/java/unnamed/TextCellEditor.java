package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Renders and edits a text column; a cell value shows its value, other objects their text.
 */
public class TextCellEditor extends BaseCellEditor {
	private final JTextField field = new JTextField();
	private final JLabel label = new JLabel();
	private Object editedValue;

	public TextCellEditor(boolean selectionHighlighted, boolean striped) {
		super(selectionHighlighted, striped);
		field.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		field.addActionListener(this);
		field.addKeyListener(new CellKeyHandler(this));
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	static String textOf(Object value) {
		if (value instanceof Cell) {
			value = ((Cell) value).getValue();
		}
		return value == null ? "" : String.valueOf(value);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		label.setText(textOf(value));
		applyRowColors(label, table, isSelected, row);
		return label;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		setEditingCell(table, row, column);
		editedValue = value;
		field.setText(textOf(value));
		field.setEditable(!(value instanceof Cell) || isEditable((Cell) value));
		return field;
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
