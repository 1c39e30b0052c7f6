package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;

import com.beltavia.app.tool.DateFormats;

/**
 * Date field of a form page, bound to a date value. The value follows its model; typing the first
 * character into a filled field replaces the old date; the date is stored when the focus leaves.
 * It also prints a date value into an element's bounds.
 */
public class ValuePainter extends JFormattedTextField implements FocusListener {
	private static final Color READ_ONLY = new Color(240, 240, 240);

	/** The bound value, or null. */
	CellValue model = null;
	/** Design data: whether editability is fixed and visibility follows the value. */
	final ListElement options;
	/** Whether the next typed character clears the value first. */
	boolean overwriteOnType = true;

	private final ValueUpdatedListener valueListener = new ValueUpdatedListener(this);
	private final ValueChangeListener stateListener = new ValueChangeListener(this);

	public ValuePainter(ListElement options, DateFormat format) {
		this.options = options;
		DateFieldFormatter formatter = new DateFieldFormatter(this, null, format);
		setFormatterFactory(new DefaultFormatterFactory(formatter, formatter, formatter));
		setFocusLostBehavior(COMMIT_OR_REVERT);
		addFocusListener(this);
		addKeyListener(new TypingClearListener(this));
	}

	public void bind(CellValue value) {
		release();
		model = value;
		if (model != null) {
			model.addValueListener(valueListener);
			model.addStateListener(stateListener);
			refreshFromModel();
		}
	}

	public void release() {
		if (model != null) {
			model.removeValueListener(valueListener);
			model.removeStateListener(stateListener);
			model = null;
		}
	}

	void assignValue(Object value) {
		setValue(value);
		if (value == null) {
			setText("");
		}
	}

	void applyEditable(boolean editable) {
		setEditable(editable && !AppConfig.isReadOnly());
	}

	/** Shows the editable state in the look of the field. */
	void updateView() {
		setBackground(isEditable() ? Color.WHITE : READ_ONLY);
		repaint();
	}

	/** The old date is being replaced: only the first typed character clears it. */
	void beginOverwrite() {
		overwriteOnType = false;
	}

	/** Takes value, editability and (when bound) visibility from the model. */
	void refreshFromModel() {
		if (model == null) {
			return;
		}
		assignValue(model.getValue());
		if (!options.isEditableFixed()) {
			applyEditable(model.isEditable());
		}
		if (options.isVisibilityBound()) {
			setVisible(model.isVisible());
		}
		updateView();
	}

	public void focusGained(FocusEvent e) {
		overwriteOnType = true;
		SwingUtilities.invokeLater(this::selectAll);
	}

	public void focusLost(FocusEvent e) {
		try {
			if (getText().trim().length() == 0) {
				setValue(null);
			}
			commitEdit();
		} catch (ParseException ex) {
			// the refused text is reverted to the last valid date
		}
		setCaretPosition(0);
		if (model != null && isEditable()) {
			model.setValue(getValue());
		}
	}

	/** Prints the date of the cell into the element's bounds. */
	public static void paint(Graphics graphics, ListElement element, DateCell cell) {
		Date date = cell.getDate();
		if (date == null) {
			return;
		}
		TextStyle style = element.getStyles().getStyleAt(element.getStyleId());
		TextPainter.paint((Graphics2D) graphics, element.getBounds(), DateFormats.format(date), style.getFont(), 10);
	}
}
