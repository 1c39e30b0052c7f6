package unnamed;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Renders and edits a number column, right aligned. Values show in the column's display format
 * when it has one and uses it, else in the panel's formatter or the format of the number type;
 * typed text is read with the same format.
 */
public class NumberCellEditor extends BaseCellEditor {
	private final JTextField field = new JTextField();
	private final JLabel label = new JLabel();
	private final boolean useDisplayFormatter;
	private final NumberFormat displayFormat;
	private NumberFormat format;
	private Object editedValue;

	public NumberCellEditor(int formatType, boolean selectionHighlighted, boolean striped,
			boolean useDisplayFormatter, NumberFormat displayFormat) {
		super(selectionHighlighted, striped);
		this.useDisplayFormatter = useDisplayFormatter;
		this.displayFormat = displayFormat;
		this.format = DataFileFormat.createFormat(formatType);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		field.addActionListener(this);
		field.addKeyListener(new CellKeyHandler(this));
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	/** Replaces the format of the number type; null keeps it. */
	public void setFormatter(NumberFormat formatter) {
		if (formatter != null) {
			format = formatter;
		}
	}

	private String format(Object value, boolean display) {
		if (value instanceof Cell) {
			value = ((Cell) value).getValue();
		}
		if (!(value instanceof Number)) {
			return value == null ? "" : String.valueOf(value);
		}
		NumberFormat f = display && useDisplayFormatter && displayFormat != null ? displayFormat : format;
		return f.format(value);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		label.setText(format(value, true));
		applyRowColors(label, table, isSelected, row);
		return label;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		setEditingCell(table, row, column);
		editedValue = value;
		field.setText(format(value, false));
		field.setEditable(!(value instanceof Cell) || isEditable((Cell) value));
		return field;
	}

	/** Refuses to end the edit while the text is not a number; a blank text clears the value. */
	@Override
	public boolean stopCellEditing() {
		Number number = null;
		String text = field.getText().trim();
		if (text.length() > 0) {
			try {
				number = format.parse(text);
			} catch (ParseException e) {
				UIManager.getLookAndFeel().provideErrorFeedback(field);
				return false;
			}
		}
		if (editedValue instanceof Cell) {
			((Cell) editedValue).setValue(number);
		} else {
			editedValue = number;
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		return editedValue;
	}
}
