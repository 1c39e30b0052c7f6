/*
 * Date entry field that formats with a SimpleDateFormat built from the caller's pattern or,
 * failing that, from user settings normalised by buildFormat. Binding to a BoundValueModel loads
 * the model value and registers a DateFieldListener, which reloads the field on model updates.
 * Losing focus commits the text and writes the value back to the model. An unfocused required
 * field paints an icon at its left edge, and focus gain selects all text once the event is done.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;

@SuppressWarnings("serial")
public final class DateField2 extends JFormattedTextField implements FocusListener, ValueHolder, FieldEditor {

	private final static Logger LOGGER = Logger.getLogger(DateField2.class
			.getName()); // DateField2
	private String placeholder = "";
	private String pattern;
	BoundValueModel model = null;
	private int index = -1;

	private final static ImageIcon requiredIcon = IconLoader
			.load("required_field.icon");
	private DateFieldListener listener = null;

	public DateField2() {
		this("");
	}

	public DateField2(final String placeholder) {
		this(placeholder, null);
	}

	public DateField2(final String placeholder, final String pattern) {
		this.placeholder = placeholder;
		this.pattern = pattern;
		this.initialize();
	}

	private void initialize() {

		this.addFocusListener(this);

		SimpleDateFormat format;
		if (pattern != null)
			format = new SimpleDateFormat(pattern);
		else
			format = buildFormat(defaultPattern());
		// The same formatter serves the default, display and edit states.
		final DateFieldFormatter formatter = new DateFieldFormatter(this, null, format);
		final AbstractFormatterFactory factory = new DefaultFormatterFactory(formatter, formatter, formatter);
		this.setFormatterFactory(factory);
		this.setToolTipText(Messages.describe(format.toPattern()));
	}

	/**
	 * Takes the user's date pattern from settings and falls back to the locale's short date
	 * pattern when the setting is empty.
	 */
	private String defaultPattern() {
		String value;
		final UserSettings settings = AppConfig.getInstance().getSettings();
		value = settings.getDatePattern();
		if (value.length() == 0) {
			final SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
			value = format.toPattern();
		}
		return value;
	}

	/**
	 * Patterns of 8 or more characters are used as they are. Shorter ones are rebuilt as day,
	 * month and year fields in their original order, joined by the first non-alphanumeric
	 * character. Single-letter fields are doubled, and a two-letter year becomes four letters when
	 * any field was doubled. Example: "d/M/yy" gives "dd/MM/yyyy". Letters match
	 * case-insensitively but are kept as written, and the result is also stored in pattern.
	 */
	private SimpleDateFormat buildFormat(final String input) {
		final String[] elements = new String[3];
		final StringBuffer day = new StringBuffer();
		final StringBuffer month = new StringBuffer();
		final StringBuffer year = new StringBuffer();
		char separator = 0;
		final char[] datePattern = input.toCharArray();
		if (datePattern.length >= 8) { // long patterns are used unchanged
			return new SimpleDateFormat(input);
		}
		int count = 0;
		int dayIndex = -1;
		int monthIndex = -1;
		int yearIndex = -1;
		for (int i = 0; i < datePattern.length; i++) {

			// count hands out positions 0, 1 and 2 in the order each field letter first appears,
			// so elements keeps the source order.
			switch (Character.toLowerCase(datePattern[i])) {
			case 'd':
				day.append(datePattern[i]);
				if (dayIndex == -1)
					dayIndex = count++;
				break;
			case 'm':
				month.append(datePattern[i]);
				if (monthIndex == -1)
					monthIndex = count++;
				break;
			case 'y':
				year.append(datePattern[i]);
				if (yearIndex == -1)
					yearIndex = count++;
				break;
			default:
				if (!Character.isLetterOrDigit(datePattern[i]) && separator == 0) {
					separator = datePattern[i];
				}
				break;
			}

		}
		boolean requirePadding = false;

		if (day.length() == 1) {
			requirePadding = true;
			day.append(day.toString());
		}
		if (month.length() == 1) {
			requirePadding = true;
			month.append(month.toString());
		}
		if (year.length() == 1) {
			requirePadding = true;
			year.append(year.toString());
		}
		if (year.length() == 2 && requirePadding) {
			year.append(year.toString());
		}
		elements[dayIndex] = day.toString();
		elements[monthIndex] = month.toString();
		elements[yearIndex] = year.toString();

		pattern = elements[0] + separator + elements[1] + separator + elements[2];
		return new SimpleDateFormat(pattern);
	}

	@Override
	public void paintComponent(final Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		super.paintComponent(g2d);

		// The required icon is drawn only while the field is unfocused, editable and required,
		// vertically centred 2px from the left.
		if (this.hasFocus() == false && this.isEditableModel()&& isRequired()) {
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
	 * Empty text clears the value first. A parse failure is swallowed, leaving the previous value
	 * in place.
	 */
	public void commitEdit() {
		try {
			if (this.getText().length() == 0)
				this.setValue(null);
			super.commitEdit();
		} catch (final ParseException ex) {
		}
	}

	public Object getEditedValue() {
		this.commitEdit();
		return this.getValue();
	}

	public void setEditedValue(final Object value) {
		if (value == null) {
			this.setText("");
		}
		this.setValue(value);
	}

	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * Drops the model and listener references without removing the listener from the model, unlike
	 * release.
	 */
	public void detach() {
		model = null;
		listener = null;
	}

	public void release(final boolean detach) {
		if (model != null) {
			model.removeListener(listener);
			model = null;
			listener = null;
		}
	}

	/**
	 * Only BoundValueModel values are bound; anything else leaves the field unchanged. The
	 * listener is created once and reused for later bindings, and a pending index resets the
	 * field's index to -1.
	 */
	public void bind(final CellValue value) {
		if (value instanceof BoundValueModel) {
			model = (BoundValueModel) value;
			this.setEditedValue(model.getValue());
			if (model.hasPendingIndex())
				this.setIndex(-1);

			if (listener == null)
				listener = new DateFieldListener(this);
			model.addListener(listener);
		}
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
		// The select-all is queued so it runs after the current focus event has been handled.
		SwingUtilities.invokeLater(new DateSelectAllTask(this));

	}

	public void focusLost(final FocusEvent arg0) {
		// Committing first means the model receives the parsed text rather than the previous
		// value. The caret then returns to the start.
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
