/*
 * Numeric entry field that shows values with a NumberFormat chosen by formatType and edits them
 * through an ungrouped SignedNumberFormatter. Binding to a CellValue loads its value and lock
 * state and registers a NumberFieldListener. Losing focus commits the text, after rounding for
 * formatType 2, and writes the value back to the model. A positive maxLength installs a
 * LimitedLengthDocument before the formatters, and the negative flag makes edited values come back
 * negative.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

@SuppressWarnings("serial")
public final class NumberField extends JFormattedTextField implements
		FocusListener, ValueHolder, FieldEditor {

	private final static Logger LOGGER = Logger.getLogger(NumberField.class
			.getName()); // NumberField
	private String placeholder = "";
	private int formatType = 0;
	private int maxLength = 0;
	private boolean negative = false;
	// number field's underlying model.
	CellValue model = null;
	private int index = -1;
	private boolean readOnly = false;

	private final static ImageIcon requiredIcon = IconLoader
			.load("required_field.icon");
	private NumberFieldListener listener = null;

	public NumberField(final String placeholder, final byte formatIndex) {
		this(placeholder, formatIndex, 0, false);
	}

	public NumberField(final String placeholder, final byte formatIndex,
			final int maxLength) {
		this(placeholder, formatIndex, maxLength, false);
	}

	public NumberField(final String placeholder, final byte formatIndex,
			final int maxLength, final boolean negative) {
		this.placeholder = placeholder;
		this.formatType = formatIndex;
		this.maxLength = maxLength;
		this.negative = negative;
		this.initialize();
	}

	private void initialize() {

		this.addFocusListener(this);
		// set max length, if maxLength is greater than 0
		if (maxLength > 0) {
			this.setDocument(new LimitedLengthDocument(this, maxLength));
		}
		// set numeric field format attributes;
		applyFormat(formatType);
		// When focus leaves, text that does not parse is reverted to the last valid value.
		this.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

	}

	private void applyFormat(final int type) {
		final NumberFormatter formatter = createFormatter(type);
		// this formatter is used for formatting numbers in edit mode
		final NumberFormatter editFormatter = createEditFormatter(type);
		// The default and display states use the grouped format, and the edit state uses the
		// ungrouped one, so the text shown while editing has no grouping separators.
		final AbstractFormatterFactory factory = new DefaultFormatterFactory(
				formatter, formatter, editFormatter);
		this.setFormatterFactory(factory);
	}

	/**
	 * Type 4 is an integer format without grouping. Types 5, 3 and 2, and 6 fix one, two or three
	 * fraction digits respectively. Type 1 allows no fraction digits, types 0 and 8 allow up to
	 * ten, and any other type keeps the locale default. Example: type 3 shows 1234.5 as 1,234.50
	 * in an English locale.
	 */
	private static NumberFormat createFormat(final int type) {
		NumberFormat format;
		if (type == 4) {
			format = NumberFormat.getIntegerInstance();
			format.setGroupingUsed(false);
			return format;
		}
		format = NumberFormat.getInstance();
		switch (type) {

		case 5:
			format.setMaximumFractionDigits(1);
			format.setMinimumFractionDigits(1);
			break;
		case 3:
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
			break;
		case 6:
			format.setMaximumFractionDigits(3);
			format.setMinimumFractionDigits(3);
			break;
		case 2:
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
			break;
		case 1:
			format.setMaximumFractionDigits(0);
			break;
		case 0:
		case 8:
			format.setMinimumFractionDigits(0);
			format.setMaximumFractionDigits(10);
			break;
		default:
			break;
		}

		return format;

	}

	private NumberFormatter createFormatter(final int type) {
		return new NumberFormatter(createFormat(type));
	}

	private NumberFormatter createEditFormatter(final int type) {
		final NumberFormat formatFormat = createFormat(type);
		formatFormat.setGroupingUsed(false);
		// Type 4 does not pass the negative flag to the edit formatter.
		if (type == 4)
			return new SignedNumberFormatter(this, formatFormat);
		else
			return new SignedNumberFormatter(this, formatFormat, negative);

	}

	@Override
	public void paintComponent(final Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		super.paintComponent(g2d);

		if (this.hasFocus() == false && this.isEditableModel() && isRequired()) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.drawImage(requiredIcon.getImage(), 2,
					(this.getHeight() - requiredIcon.getIconHeight()) / 2,
					requiredIcon.getIconWidth(), requiredIcon.getIconHeight(),
					this);
		}
		g2d.dispose();
	}

	public boolean isRequired() {
		if (model != null)
			return model.isRequired();
		else
			return false;
	}

	/**
	 * Empty text clears the value before committing. A parse failure is swallowed and keeps the
	 * previous value.
	 */
	public void commitEdit() {
		try {
			if (this.getText().length() == 0)
				this.setValue(null);
			super.commitEdit();
		} catch (final ParseException ex) {
		}
	}

	/**
	 * With the negative flag, Double, Long, Float and Integer results become minus their absolute
	 * value, e.g. 5 and -5 both give -5. Other Number types and null pass through unchanged.
	 */
	public Object getEditedValue() {
		this.commitEdit();
		Object number = super.getValue();
		if (number != null && this.negative) {
			if (number instanceof Double) {
				number= new Double(-Math.abs(((Double) number).doubleValue()));
			}
			if (number instanceof Long) { 
				number= new Long(-Math.abs((Long) number));
			}
			if (number instanceof Float) { 
				number= new Float(-Math.abs((Float) number));
			}

			if (number instanceof Integer) {
				number= new Integer(-Math.abs((Integer) number));
			}

		}

		return number;
	}

	public void setEditedValue(final Object value) {
		this.setValue(value);
		if (value == null) {
			this.setText("");
		}
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
		this.setEditable(this.readOnly == false);
		this.setEnabled(this.readOnly == false);
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void detach() {
		model = null;
		listener = null;
	}

	/**
	 * Unlike detach, this unregisters the listener from the model before dropping both references.
	 */
	public void release(final boolean detach) {

		if (model != null) {
			model.removeListener(listener);
			model = null;
			listener = null;
		}
	}

	public void bind(final CellValue value) {
		if (value == null)
			return;
		// A model of type 1 forces the integer format (type 4) and reinstalls the formatters
		// before the value is loaded, so the value is shown in that format.
		if (value.getType() == 1) {
			this.formatType = 4;
			applyFormat(formatType);
		}
		model = value;
		this.setEditedValue(model.getValue());
		// A locked model makes the field read-only and a pending index resets index to -1. The
		// listener is created once and reused across bindings.
		this.setReadOnly(model.isLocked());
		if (model.hasPendingIndex())
			this.setIndex(-1);
		if (listener == null)
			listener = new NumberFieldListener(this);
		model.addListener(listener);
	}

	public CellValue getModel() {
		return model;
	}

	public boolean isEditableModel() {
		if (model != null)
			return model.isEditable();
		else
			return true;
	}

	public boolean isDirty() {
		if (model != null)
			return model.isDirty();
		else
			return true;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public int getDefaultIndex() {
		return 0;
	}

	public boolean isAllowNull() {
		return false;
	}

	public void focusGained(final FocusEvent arg0) {
		this.invalidate();
		repaint();
		// Queued so the select-all runs after the focus event finishes.
		SwingUtilities.invokeLater(new NumberSelectAllTask(this));

	}

	public void focusLost(final FocusEvent arg0) {
		// For type 2 the text is parsed with the current formatter and the value replaced by
		// DoubleColumn.round of the result. A parse failure, or a non-Double result such as a
		// Long, skips the rounding.
		if (formatType == 2) {
			AbstractFormatter formatter = this.getFormatter();

			Double parsed = null;
			try {
				parsed = (Double) formatter.stringToValue(this.getText());
			} catch (final ParseException ex) {
			} catch (final ClassCastException ex) {
			}

			if (parsed != null)
				this.setValue(new Double(DoubleColumn.round(parsed)));

			parsed = null;
			formatter = null;
		}

		// Committing before the write means the model gets the value just typed. The caret then
		// returns to the start.
		this.commitEdit();
		this.setCaretPosition(0);
		if (model != null)
			model.setValue(this.getValue());
		this.invalidate();
		repaint();

	}

	// ValueHolder: the field holds the value of its model.

	public String getControlId() {
		return placeholder;
	}

	public Cell getEntry() {
		return model;
	}

	public void attachValue(final CellValue value) {
		bind(value);
	}

	/**
	 * With keepValue the typed value is stored in the model before the binding ends.
	 */
	public void detachValue(final boolean keepValue) {
		if (keepValue && model != null) {
			this.commitEdit();
			model.setValue(this.getValue());
		}
		release(keepValue);
	}
}
