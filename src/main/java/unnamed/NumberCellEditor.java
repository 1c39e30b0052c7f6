package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Renders and edits a number column, right aligned. Values show in the column's display format
 * when it has one and uses it, else in the panel's formatter or the format of the number type;
 * typed text is read with the same format.
 */
public class NumberCellEditor extends TextFieldCellEditor {
	private final boolean useDisplayFormatter;
	private final NumberFormat displayFormat;
	private NumberFormat format;

	public NumberCellEditor(int formatType, boolean selectionHighlighted, boolean striped,
			boolean useDisplayFormatter, NumberFormat displayFormat) {
		super(selectionHighlighted, striped);
		this.useDisplayFormatter = useDisplayFormatter;
		this.displayFormat = displayFormat;
		this.format = DataFileFormat.createFormat(formatType);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/** Replaces the format of the number type; null keeps it. */
	public void setFormatter(NumberFormat formatter) {
		if (formatter != null) {
			format = formatter;
		}
	}

	@Override
	protected String toText(Object value, boolean display) {
		if (value instanceof Cell) {
			value = ((Cell) value).getValue();
		}
		if (!(value instanceof Number)) {
			return value == null ? "" : String.valueOf(value);
		}
		NumberFormat f = display && useDisplayFormatter && displayFormat != null ? displayFormat : format;
		return f.format(value);
	}

	/** Refuses to end the edit while the text is not a number; a blank text clears the value. */
	@Override
	public boolean stopCellEditing() {
		Number number = null;
		String text = field.getText().trim();
		if (text.length() > 0) {
			ParsePosition position = new ParsePosition(0);
			number = format.parse(text, position);
			if (number == null || position.getIndex() < text.length()) {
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
