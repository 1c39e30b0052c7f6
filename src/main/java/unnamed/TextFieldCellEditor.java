package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Renders the cells of a column in a label and edits them in a text field; the subclass turns a
 * value into the text shown or edited.
 */
public abstract class TextFieldCellEditor extends BaseCellEditor {
	protected final JTextField field = new JTextField();
	protected final JLabel label = new JLabel();
	protected Object editedValue;

	protected TextFieldCellEditor(boolean selectionHighlighted, boolean striped) {
		super(selectionHighlighted, striped);
		field.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		field.addActionListener(this);
		field.addKeyListener(new CellKeyHandler(this));
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	/** The text of a value, shown in the label when display is set, else edited in the field. */
	protected abstract String toText(Object value, boolean display);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		label.setText(toText(value, true));
		applyRowColors(label, table, isSelected, row);
		return label;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		setEditingCell(table, row, column);
		editedValue = value;
		field.setText(toText(value, false));
		field.setEditable(!(value instanceof Cell) || isEditable((Cell) value));
		return field;
	}
}
