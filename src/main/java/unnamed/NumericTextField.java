/*
 * Provides a Swing formatted text field for numbers that is built from a list element's design
 * data, binds to a cell value, and paints its content either as plain text or split across
 * per-character boxes. The constructors copy the design data into fields and then call initialize,
 * which installs the document, formatters and listeners, plus the calculation balloon, popup
 * button and attachment indicator where the design asks for them. attachValue wires the field to a
 * CellValue and its listeners, and focusLost and commitAndStore write the committed text back into
 * that cell. While focused, standard Swing painting is used; otherwise paintContent picks a
 * painter for the display mode, driven by splitDigits. setScale needs a parent, since it compares
 * against the parent and places the helper components into the nearest JLayeredPane.
 */
package unnamed;

import com.jgoodies.util.Utilities;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.FeatureFlags;
import com.beltavia.app.tool.InfoMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLayeredPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * Text field for editing numeric values. Supports plain and segmented display modes and can be
 * bound to a cell value.
 */
public final class NumericTextField extends JFormattedTextField
		implements FocusListener, MouseListener, ChangeListener, DocumentListener, ComboEditorControl, FormControl,
		ValueBoundControl, CalculatableControl, ScalableControl, LimitedLengthField, PopupHostControl, InputField {
	private static final Logger logger = Logger.getLogger(NumericTextField.class.getName());

	/**
	 * Painted at the left inset, vertically centred, when the field is unfocused, editable, empty
	 * and required (see paintComponent).
	 */
	private static final ImageIcon requiredIcon = IconLoader.getIcon("required_field.icon");

	/**
	 * Source of fonts, colors, borders, the limited document and the balloon; dispose sets it to
	 * null, and later calls that read it then find null.
	 */
	private TextStyle owner;
	private ListElement2 definition;
	/**
	 * Rectangle in unscaled design units. setScale multiplies it by the scale factors to place the
	 * component, and shiftX and shiftY change it in place and write it back to the definition.
	 */
	private Rectangle2D.Float bounds;
	private boolean compact = false;
	/**
	 * Selects the number of fraction digits in createFormat; attachValue replaces it with 4 when
	 * the bound value's data type is 1.
	 */
	private int formatType = 0;
	private int precision = 0;
	private int padding = 0;
	private String controlId = "";
	boolean calculatable = false;
	private boolean absoluteValues = false;
	private boolean hideZero = true;
	/**
	 * 0 paints plain text; 1, 2 and 3 paint one string per character box through splitDigits (see
	 * paintContent).
	 */
	private int displayMode = 0;
	/**
	 * Per-box offsets and widths in design units, scaled by scaleX in the instance painters. The
	 * length of charOffsets is the number of boxes.
	 */
	private float[] charOffsets = null;
	private float[] charWidths = null;
	private int horizontalAlignment = 11;

	boolean readOnly = false;
	boolean strictFormat = true;
	protected boolean grouping = false;
	/**
	 * NaN until the design data sets it, or until attachValue and refreshFromValue copy the bound
	 * cell's limit when the definition has none.
	 */
	protected double minValue = Double.NaN;
	protected double maxValue = Double.NaN;

	private boolean useDisplayFormatter = false;
	private double scaleX = 1;
	private double scaleY = 1;
	/**
	 * Horizontal shrink factor from updateFontScale; it only takes values of 0.3 or more, and
	 * starts at 1.
	 */
	private double fitScale = 1;
	private CalculationBalloon balloon = null;
	private boolean hovered = false;
	CellValue boundValue = null;
	/**
	 * -1 outside a table. Any other value makes canOpenFormula refuse, and getState and setState
	 * read and write it.
	 */
	private int rowNumber = -1;
	private ChangeListener valueListener = null;
	private ChangeListener popupListener = null;
	private ValueChangeHandler valueChangeHandler = null;
	private StatusChangeHandler statusHandler = null;
	private MouseListener externalMouseListener = null;
	private boolean mouseListening = false;
	private boolean noPopup = false;
	private String toolTip = "";
	/**
	 * Only created when precision is above zero. setValue2 suspends its limit around programmatic
	 * values.
	 */
	private LimitedDocument undoableDocument = null;
	private QfComboBox editHandler = null;
	private OpenPopupButton popupButton = null;
	private AppContext visibilityChecker = null;
	private boolean focusBorder = false;
	private AttachmentIndicator attachmentIndicator = null;
	/**
	 * While non-null, the field shows the cell's blank value, is not editable, is never required
	 * and uses read-only colors.
	 */
	private CellValue savedValue = null;
	public KeyListener keyListener = null;

	private boolean disabledFlag = false;
	private boolean highlighted = false;
	private boolean selected = false;
	private int index = -1;

	/**
	 * Creates the field from its design data.
	 *
	 * @param owner      UI context providing fonts, colors and borders
	 * @param definition Design data of the control (position, size, alignment, etc.)
	 */
	public NumericTextField(TextStyle owner, ListElement2 definition) {
		this.owner = owner;
		this.definition = definition;
		// The design data is copied into fields once; apart from bounds changed through shiftX and
		// shiftY, later changes to the definition are not read again.
		this.controlId = definition.getLabel().intern();
		this.bounds = definition.getBounds();
		this.precision = definition.getPrecision();
		this.padding = definition.getPadding();
		this.calculatable = definition.isCalculatable();
		this.hideZero = definition.isHideZero();
		this.formatType = definition.getFormatType();
		this.horizontalAlignment = definition.getAlignment();
		this.absoluteValues = definition.isAbsoluteValues();
		this.displayMode = definition.getDisplayMode();
		this.charOffsets = definition.getCharOffsets();
		this.charWidths = definition.getCharWidths();
		this.readOnly = definition.isReadOnly();
		this.toolTip = definition.getToolTip();
		this.strictFormat = definition.isStrictFormat();
		this.grouping = definition.isGrouping();
		this.minValue = definition.getMinValue();
		this.maxValue = definition.getMaxValue();
		this.useDisplayFormatter = definition.isUseDisplayFormatter();
		// Must run after all fields are set, because initialize reads precision, formatType,
		// compact, calculatable, readOnly and toolTip.
		initialize();
	}

	/**
	 * Creates the field from a generic element, copying the relevant design data.
	 *
	 * @param owner   UI context providing fonts, colors and borders
	 * @param element Element design data (position, size, alignment, etc.)
	 * @param compact Whether the field is embedded without its own border
	 */
	public NumericTextField(TextStyle owner, Element2 element, boolean compact) {
		this.owner = owner;
		// Builds a fresh ListElement2 on the element's form and copies only the listed properties.
		// Every other derived field (precision, grouping, min and max, char boxes) takes that
		// object's defaults.
		ListElement2 e = new ListElement2(element.getForm());
		e.setGroup(element.getGroup());
		e.setBounds(element.getBounds());
		e.setPadding(element.getPadding());
		e.setTabOrder(element.getTabOrder());
		e.setRequired(element.isRequired());
		e.setReadOnly(element.isReadOnly());
		// The format type comes from an ImageBoxElement that has a data format; every other
		// element gets type 1.
		if ((element instanceof ImageBoxElement) && ((ImageBoxElement) element).hasDataFormat()) {
			e.setFormatType(((ImageBoxElement) element).getDataFormat());
		} else {
			e.setFormatType(1);
		}
		e.setAlignment(11);
		e.setDescription(element.getDescription());
		e.setToolTip(element.getToolTip());
		e.setUseDisplayFormatter(element.isUseDisplayFormatter());
		definition = e;

		this.controlId = definition.getLabel().intern();
		this.bounds = definition.getBounds();
		this.precision = definition.getPrecision();
		this.padding = definition.getPadding();
		this.calculatable = definition.isCalculatable();
		this.hideZero = definition.isHideZero();
		this.formatType = definition.getFormatType();
		this.horizontalAlignment = definition.getAlignment();
		this.absoluteValues = definition.isAbsoluteValues();
		this.displayMode = definition.getDisplayMode();
		this.charOffsets = definition.getCharOffsets();
		this.charWidths = definition.getCharWidths();
		this.readOnly = definition.isReadOnly();
		this.toolTip = definition.getToolTip();
		this.strictFormat = definition.isStrictFormat();
		this.minValue = definition.getMinValue();
		this.maxValue = definition.getMaxValue();
		this.useDisplayFormatter = definition.isUseDisplayFormatter();
		// compact must be set before initialize, because it decides the border, the formula key
		// listener and the attachment indicator.
		this.compact = compact;

		initialize();
	}

	public void dispose() {
		// Clears the references, releases each helper component, removes every key listener
		// (including those added by initialize) and unbinds the cell without writing the current
		// text back.
		this.owner = null;
		this.definition = null;

		if (balloon != null) {
			balloon.release();
			balloon = null;
		}
		if (popupButton != null) {
			popupButton.release();
			popupButton = null;
		}
		if (attachmentIndicator != null) {
			attachmentIndicator.release();
			attachmentIndicator = null;
		}
		KeyListener[] keyListeners = getKeyListeners();
		for (KeyListener listener : keyListeners) {
			removeKeyListener(listener);
		}
		keyListener = null;
		// With false, the listeners are removed from the bound cell but commitAndStore is not
		// called.
		detachValue(false);
		valueListener = null;
		popupListener = null;
		valueChangeHandler = null;
		statusHandler = null;
		externalMouseListener = null;
		visibilityChecker = null;
	}

	private void initialize() {
		// With a positive precision the owner supplies a LimitedDocument, which replaces the
		// default document before any listener is attached to it.
		if (getPrecision() > 0) {
			undoableDocument = (LimitedDocument) owner.createDocument(this);
			setDocument(undoableDocument);
		}
		updateFormatters(formatType);
		// On focus loss, JFormattedTextField commits text that parses and reverts text that does
		// not.
		setFocusLostBehavior(COMMIT_OR_REVERT);

		setOpaque(false);
		// Compact fields draw no border of their own and get no formula key listener; mouseEntered
		// and mouseExited set the border on the parent instead.
		if (compact) {
			setBorder(null);
		} else {
			setBorder(owner.getDefaultBorder());
			if (canOpenFormula()) {
				addKeyListener(new FormulaKeyListener(this));
			}
		}

		addMouseListener(this);
		addFocusListener(this);
		// getDocument is called after setDocument, so the listener sits on the document actually
		// in use; it drives the font fitting in insertUpdate and removeUpdate.
		getDocument().addDocumentListener(this);

		setSelectionColor(owner.getSelectionColor());
		setSelectedTextColor(owner.getSelectedTextColor());

		setHorizontalAlignment(horizontalAlignment);

		// The balloon and its key listener exist only for calculatable fields that are not
		// read-only; setCalculatable can create them later.
		if (calculatable && !readOnly) {
			balloon = owner.createBalloon(this);
			addKeyListener(new CalculationKeyListener(this));
		}
		if (definition.hasPopup()) {
			popupButton = new OpenPopupButton(this);
			popupButton.setChangeListener(this);
		}

		// No indicator in design mode, when attachments are disabled in the configuration, or for
		// compact fields.
		if (!AppConfig.isDesignMode() && AppConfig.getInstance().isAttachmentsEnabled() && !compact) {
			attachmentIndicator = new AttachmentIndicator(this);
			attachmentIndicator.setChangeListener(this);
		}

		// Goes through the overridden setEditable, so the global read-only mode and the formula
		// lock also apply.
		setEditable(!readOnly);
		updateColors();

		// The accessible description is set only when the feature flag is on; the tooltip is set
		// whenever the text is non-empty.
		if (toolTip.length() > 0) {
			if (FeatureFlags.isFeatureEnabled()) {
				getAccessibleContext().setAccessibleDescription(toolTip);
			}
			setToolTipText(toolTip);
		}
	}

	/**
	 * Commits the current text. A blank text clears the value; with the display formatter in use
	 * the text is first converted to its negative edit representation.
	 */
	@Override
	public void commitEdit() {
		// A blank text commits null, so an emptied field clears the value instead of failing to
		// parse.
		if (DateFormats.isBlank(getText())) {
			setValue(null);
		} else if (useDisplayFormatter) {
			DefaultFormatterFactory formatterFactory =
					(DefaultFormatterFactory) getFormatterFactory();
			JFormattedTextField.AbstractFormatter displayFormatter =
					formatterFactory.getDisplayFormatter();
			JFormattedTextField.AbstractFormatter editFormatter = formatterFactory.getEditFormatter();
			Double newV = null;
			Object newDoubleValue = null;
			Object newTextValue = null;

			try {
				newV = new Double(((Number) displayFormatter.stringToValue(getText())).doubleValue());
			} catch (ParseException pe) {
				logger.log(Level.WARNING, "QFNumericTextField.commitEdit. Point 1. Error: " + pe);
			} catch (ClassCastException cce) {
				logger.log(Level.WARNING, "QFNumericTextField.commitEdit. Point 2. Error: " + cce);
			}
			if (newV != null) {
				try {
					Document theDocument = getDocument();
					// Removes the old content before setText, so the document (possibly a
					// LimitedDocument) holds only the new representation.
					theDocument.remove(0, theDocument.getLength());
					setText(editFormatter.valueToString(new Double(-Math.abs(newV.doubleValue()))));
				} catch (Exception e) {
					logger.log(Level.WARNING, "QFNumericTextField.commitEdit. Point 3. Error: " + e);
				}
			}
			newV = null;
			newDoubleValue = null;
			newTextValue = null;

		}

		// A ParseException is swallowed, so text that does not parse leaves the previous value in
		// place.
		try {
			super.commitEdit();
		} catch (ParseException pEx) {
		}
	}

	private void updateFormatters(int newType) {
		// Builds both formatters from the field's current formatType, grouping and precision. The
		// same formatter serves as the default and the display formatter, and the edit formatter
		// has no grouping.
		NumberFormatter formatter = createFormatter(formatType, grouping, precision);
		NumberFormatter editFormatter = createEditFormatter(formatType);
		setFormatterFactory(new DefaultFormatterFactory(formatter, formatter, editFormatter));
	}

	/**
	 * Creates a number format with grouping and without a digit pattern.
	 *
	 * @param theType Type of format
	 * @return Number format
	 */
	private static NumberFormat createNumberFormat(int theType) {
		// applyPattern is false, so the digit count of -1 is never used.
		return createFormat(theType, true, false, -1);
	}

	/**
	 * Creates a number format for the given format type.
	 *
	 * @param theType      Type of format
	 * @param useGrouping  Flag for using the thousands separator
	 * @param applyPattern Flag for padding integers with zeros to the given number of digits
	 * @param theNumDigits Number of digits of the zero pattern
	 * @return Number format
	 */
	private static NumberFormat createFormat(int theType, boolean useGrouping, boolean applyPattern,
	                                         int theNumDigits) {

		// Integer type 4 ignores useGrouping and never groups. With applyPattern, the zero pattern
		// pads to theNumDigits digits, for example 42 with 4 digits gives "0042".
		if (theType == 4) {
			NumberFormat intFormat = NumberFormat.getIntegerInstance();
			if (applyPattern) {
				((DecimalFormat) intFormat).applyPattern(zeroPattern(theNumDigits));
			}
			intFormat.setGroupingUsed(false);
			return intFormat;
		}

		// Locale-dependent general format. The switch only fixes fraction digits: types 0 and 8
		// allow up to ten, 1 none, 2 and 3 exactly two, 5 one, 6 three and 7 four, and other types
		// keep the NumberFormat defaults. For example, type 2 turns 3.1 into 3.10 with the
		// locale's separator.
		NumberFormat temp = NumberFormat.getInstance();

		switch (theType) {
			case 0:
			case 8:
				temp.setMinimumFractionDigits(0);
				temp.setMaximumFractionDigits(10);
				break;
			case 1:
				temp.setMaximumFractionDigits(0);
				break;
			case 2:
				temp.setMaximumFractionDigits(2);
				temp.setMinimumFractionDigits(2);
				break;
			case 3:
				temp.setMaximumFractionDigits(2);
				temp.setMinimumFractionDigits(2);
				break;
			case 5:
				temp.setMaximumFractionDigits(1);
				temp.setMinimumFractionDigits(1);
				break;
			case 6:
				temp.setMaximumFractionDigits(3);
				temp.setMinimumFractionDigits(3);
				break;
			case 7:
				temp.setMaximumFractionDigits(4);
				temp.setMinimumFractionDigits(4);
		}

		temp.setGroupingUsed(useGrouping);
		return temp;
	}

	/**
	 * Creates a number formatter for displaying a value item.
	 *
	 * @param type          Type of format
	 * @param useGrouping   Flag for padding integers with zeros
	 * @param theNumDigits  Number of digits of the field
	 * @return Formatter object
	 */
	private NumberFormatter createFormatter(int type, boolean useGrouping, int theNumDigits) {
		// The useGrouping argument is passed as applyPattern, so for type 4 it zero-pads to
		// theNumDigits digits. The grouping that createFormat set is then replaced by the
		// display-mode rule below.
		NumberFormat temp = createFormat(type, true, useGrouping, theNumDigits);

		// Grouping is only used in plain display mode and never for integers.
		boolean newUseGrouping = (this.getDisplayMode() == 0);
		if (type == 4) {
			newUseGrouping = false;
		}
		temp.setGroupingUsed(newUseGrouping);
		return new NumberFormatter(temp);
	}

	/**
	 * Creates a number formatter for an editable value.
	 *
	 * @param type Type of format
	 * @return Formatter object
	 */
	private NumberFormatter createEditFormatter(int type) {

		NumberFormat format = createNumberFormat(type);
		format.setGroupingUsed(false);
		boolean isInteger = (type == 4);
		// The edit formatter is unsigned when strictFormat is off, when absolute values are shown,
		// or in display mode 2.
		boolean isUnsigned = (!strictFormat) || absoluteValues || (displayMode == 2);
		return new NumberEditFormatter(this, format, owner, isInteger, isUnsigned);
	}

	/**
	 * Paints the field. While focused the default text painting is used, otherwise the content is
	 * painted according to the display mode.
	 */
	@Override
	public void paintComponent(Graphics theGraphics) {
		// Works on a copy so that the rendering hints do not leak to the caller's Graphics; the
		// copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) theGraphics.create();

		// While focused, the inner rectangle is filled with the background and Swing paints text
		// and caret. Exceptions from that painting are swallowed.
		if (hasFocus()) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

			Insets insets = getInsets();

			Rectangle r =
					new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right,
							getHeight() - insets.top - insets.bottom);
			g2.setColor(getBackground());
			g2.fillRect(r.x, r.y, r.width, r.height);

			try {
				super.paintComponent(g2);
			} catch (Exception ex) {
			}
		} else {
			// paintContent gets the original Graphics, not the hinted copy. The required icon is
			// centred vertically, for example (24 - 16) / 2 = 4 for a 24-pixel field and a
			// 16-pixel icon.
			paintContent(theGraphics);
			if (!isReadOnly() && isEmptyValue() && isRequiredField()) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				Insets insets = getInsets();
				g2.drawImage(requiredIcon.getImage(), insets.left,
						(getHeight() - requiredIcon.getIconHeight()) / 2, requiredIcon.getIconWidth(),
						requiredIcon.getIconHeight(), this);
			}

			// Markers and overlays are painted after the content so they lie on top of it.
			ControlPainter.paintMarkers(theGraphics, getStyle(), getBounds());
			ControlPainter.paintOverlays(theGraphics, getStyle(), getBounds());

		}
		g2.dispose();

	}

	public boolean isRequiredField() {
		// A field that shows a saved value is never required; otherwise either the definition or
		// the bound cell can make it required.
		if (hasSavedValue()) {
			return false;
		}
		boolean required = false;
		if (boundValue != null) {
			required = boundValue.isRequired();
		}
		return (definition != null && definition.isRequired()) || required;
	}

	/**
	 * Paints the content of the text box according to the current display mode, using the
	 * insets of the field.
	 */
	public void paintContent(Graphics theGraphics) {
		// Compact fields paint no content here.
		if (compact) {
			return;
		}
		Insets insets = getInsets();
		Rectangle r =
				new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right,
						getHeight() - insets.top - insets.bottom);
		switch (displayMode) {
			case 0:
				paintPlain(theGraphics, r);
				break;
			case 1:
				paintSegmented(theGraphics, r);
				break;
			case 2:
				paintFixedSegments(theGraphics, r);
				break;
			case 3:
				paintSegmentsAlt(theGraphics, r);
		}
	}

	/**
	 * Paints the value of a cell using the design data of a list element. Nothing is painted for
	 * empty or invisible values.
	 *
	 * @param theGraphics   Graphics object
	 * @param definition    List element structure
	 * @param value         Value cell with current number
	 * @param useGrouping   Flag for using the thousands separator in plain display mode
	 * @param paintDefault  Flag to suppress the alternate font
	 */
	public static void paintValue(Graphics theGraphics, ListElement2 definition, CellValue value,
	                              boolean useGrouping, boolean paintDefault) {
		// Static counterpart of paintContent for painting a cell without a field, at unscaled
		// design bounds. It reads all layout from the definition and its form's text style.
		if (value.isEmpty() || !value.isVisible()) {
			return;
		}

		TextStyle style = definition.getForm().getTextStyle(definition.getStyleName());
		Rectangle2D.Float bounds = definition.getBounds();
		int formatType = definition.getFormatType();
		boolean currentGrouping = definition.isGrouping();
		int precision = definition.getPrecision();
		int horizontalAlignment = definition.getAlignment();
		int displayMode = definition.getDisplayMode();
		float[] charOffsets = definition.getCharOffsets();
		float[] charWidths = definition.getCharWidths();

		Number v = (Number) value.getValue();
		// Type 2 values are first rounded with DoubleColumn.round, and the result is always a
		// Double.
		if (formatType == 2) {
			v = new Double(DoubleColumn.round(v.doubleValue()));
		}

		boolean paintOverflow = false;
		// Only Double, Long, Float and Integer are replaced by their magnitude; any other Number
		// subclass is painted unchanged.
		if (definition.isAbsoluteValues()) {
			if (v instanceof Double) {
				v = new Double(Math.abs(((Double) v).doubleValue()));
			} else if (v instanceof Long) {
				v = new Long(Math.abs(((Long) v).longValue()));
			} else if (v instanceof Float) {
				v = new Float(Math.abs(((Float) v).floatValue()));
			} else if (v instanceof Integer) {
				v = new Integer(Math.abs(((Integer) v).intValue()));
			}
		}
		// A trial split for modes 2 and 3 detects overflow. On the Error, mode 2 falls back to
		// plain painting, while mode 3 keeps its mode and paintNumber draws the whole formatted
		// string because paintOverflow is set.
		if ((displayMode == 2) || (displayMode == 3)) {
			try {
				splitDigits(displayMode, charOffsets.length, v, formatType, horizontalAlignment,
						currentGrouping);
			} catch (Error e) {
				paintOverflow = true;
				if (displayMode != 3)
					displayMode = 0;
			}
		}

		Font font = style.getFont();
		// The alternate font is used only at run time, only when paintDefault is false, and only
		// when Element2 asks for it for this value.
		if (!AppConfig.isDesignMode() && !paintDefault && Element2.usesAlternateFont(definition, value)) {
			font = style.getAlternateFont(font);
		}

		switch (displayMode) {
			case 0:
				try {
					// useGrouping controls the thousands separator, while currentGrouping is
					// passed as applyPattern and so zero-pads type 4 values to precision digits.
					// Any exception is printed and nothing is drawn.
					String txt = createFormat(formatType, useGrouping, currentGrouping, precision).format(v);
					TextPainter.drawScaledText(theGraphics, bounds, 1.0, 1.0, txt, font, horizontalAlignment);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				paintDigits(theGraphics, font, bounds, v, charOffsets, charWidths, formatType,
						horizontalAlignment);
				break;
			case 2:
				paintSegmentsWithFlag(theGraphics, font, bounds, v, charOffsets, charWidths, formatType,
						horizontalAlignment, currentGrouping);
				break;
			case 3:
				paintNumber(theGraphics, font, bounds, v, charOffsets, charWidths, formatType,
						horizontalAlignment, paintOverflow, currentGrouping);
		}
	}

	/**
	 * Splits a formatted number into one string per character field.
	 *
	 * @param mode       Display mode
	 * @param length     Number of character fields
	 * @param value      Value to split
	 * @param type       Type of format
	 * @param alignment  Horizontal alignment
	 * @param noGrouping Flag for padding integers with zeros
	 * @return Strings of the character fields; unused fields are null
	 * @throws Error if the value has more digits than fields
	 */
	private static String[] splitDigits(int mode, int length, Object value, int type, int alignment,
	                                    boolean noGrouping) {
		// The result has one slot per box and unused slots stay null; a null value returns all
		// nulls. Overflow in modes 2 and 3 is signalled by throwing Error, which callers catch.
		String[] result = new String[length];
		if (value == null) {
			return result;
		}

		// For types that DataFileFormat reports as strict, modes 2 and 3 use patterns with fixed
		// fraction digits, and left alignment puts the last two digits into the last two boxes.
		boolean flag = DataFileFormat.isStrict(type);

		switch (mode) {
			case 1:
				// Mode 1 uses two fraction digits with grouping, and replaces the decimal
				// separator with a character that does not otherwise occur so that splitting on it
				// yields the integer part and the fraction part. The returned array has the
				// split's length, not length.
				DecimalFormat instance = (DecimalFormat) NumberFormat.getInstance();
				instance.setMaximumFractionDigits(2);
				instance.setMinimumFractionDigits(2);
				instance.setGroupingUsed(true);

				DecimalFormatSymbols symbols = instance.getDecimalFormatSymbols();
				symbols.setDecimalSeparator('\u00a6');
				instance.setDecimalFormatSymbols(symbols);

				result = instance.format(value).split("\u00a6");
				return result;
			case 2:
				DecimalFormat instance2;
				if (flag) {
					if (type == 5) {
						instance2 = new DecimalFormat("###0.0");
					} else if (type == 6) {
						instance2 = new DecimalFormat("###0.000");
					} else if (type == 7) {
						instance2 = new DecimalFormat("###0.0000");
					} else {
						instance2 = new DecimalFormat("###0.00");
					}
				} else if (noGrouping) {
					instance2 = new DecimalFormat(zeroPattern(length));
				} else {
					instance2 = new DecimalFormat("###0");
				}

				// Removes commas and dots, so only digits remain; a minus sign is kept and takes a
				// box. For strict type 2, 12.5 becomes "12.50" and then "1250".
				String str = instance2.format(value).replaceAll(",", "").replaceAll("\\.", "");
				int beginIndex = str.length();
				// More characters than boxes throws Error, for example "12345" with 4 boxes.
				if (beginIndex > length) {
					throw new Error("Too many digits");
				}

				// Alignments 4 and 11 fill from the last box backwards: "1250" in 6 boxes gives
				// null, null, 1, 2, 5, 0.
				if ((alignment == 4) || (alignment == 11)) {
					for (int i = length - 1; (i >= 0) && (beginIndex > 0); i--, beginIndex--) {
						result[i] = str.substring(beginIndex - 1, beginIndex);
					}
					return result;
				}

				// Other alignments put the last two digits at the end and the rest from box 0:
				// "1250" in 6 boxes gives 1, 2, null, null, 5, 0.
				if (flag) {
					result[length - 1] = str.substring(beginIndex - 1);
					result[length - 2] = str.substring(beginIndex - 2, beginIndex - 1);
					beginIndex -= 2;
				}
				for (int j = 0; (j < length) && (j < beginIndex); j++) {
					result[j] = str.substring(j, j + 1);
				}
				return result;
			case 3:
				// A negative value reserves box 0 for the minus sign, so only length - 1 boxes
				// take digits and the sign is removed from the digit string.
				boolean flag3 = ((Number) value).doubleValue() < 0.0D;
				int k;
				int length2;
				DecimalFormat instance3;
				int startIndex3;
				if (flag3) {
					k = 1;
					length2 = length - 1;
				} else {
					k = 0;
					length2 = length;
				}

				if (flag) {
					if (type == 5) {
						instance3 = new DecimalFormat("###0.0");
					} else if (type == 6) {
						instance3 = new DecimalFormat("###0.000");
					} else if (type == 7) {
						instance3 = new DecimalFormat("###0.0000");
					} else {
						instance3 = new DecimalFormat("###0.00");
					}
				} else if (noGrouping) {
					instance3 = new DecimalFormat(zeroPattern(length2));
				} else {
					instance3 = new DecimalFormat("###0");
				}

				String str3 = instance3.format(value).replaceAll("-", "").replaceAll(",", "")
						.replaceAll("\\.", "");
				int length3 = str3.length();
				if (length3 > length2) {
					throw new Error("Too many digits");
				}

				if ((alignment == 4) || (alignment == 11)) {
					// Filling backwards stops at box k, so a reserved sign box is never
					// overwritten. For example, strict type 2 with -7.25 in 5 boxes gives -, null,
					// 7, 2, 5.
					for (int m = length - 1; (m >= k) && (length3 > 0); m--) {
						result[m] = str3.substring(length3 - 1, length3--);
					}
				} else {
					if (flag) {
						result[length - 1] = str3.substring(length3 - 1);
						result[length - 2] = str3.substring(length3 - 2, length3 - 1);
						length3 -= 2;
					}
					if (flag3) {
						// In the negative case, digit i goes to box i + 1 because box 0 holds the
						// sign.
						for (startIndex3 = 1; (startIndex3 < length) && (startIndex3 <= length3); startIndex3++) {
							result[startIndex3] = str3.substring(startIndex3 - 1, startIndex3);
						}
					} else {
						for (startIndex3 = 0; (startIndex3 < length) && (startIndex3 < length3); startIndex3++) {
							result[startIndex3] = str3.substring(startIndex3, startIndex3 + 1);
						}
					}
				}
				if (flag3) {
					result[0] = "-";
				}
				return result;
		}

		return result;
	}

	private static String zeroPattern(int digits) {
		// Builds a DecimalFormat pattern of the given number of '0' characters, which forces at
		// least that many integer digits.
		char[] buf = new char[digits];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = '0';
		}
		return new String(buf);
	}

	private void paintText(Graphics theGraphics, Rectangle2D bounds, String text, int orientation) {
		// Uses the owner's font (or its alternate, depending on the bound value) scaled by scaleX
		// and scaleY; fitScale plays no part here.
		Font font = owner.getFont();
		if (Element2.usesAlternateFont(definition, boundValue)) {
			font = owner.getAlternateFont(font);
		}
		TextPainter.drawScaledText(theGraphics, bounds, scaleX, scaleY, text, font, orientation);
	}

	/**
	 * Paints getText(), the field's current text, rather than formatting the value again.
	 */
	private void paintPlain(Graphics theGraphics, Rectangle r) {
		Graphics2D g2 = (Graphics2D) theGraphics.create();

		g2.setColor(getBackground());
		g2.fillRect(r.x, r.y, r.width, r.height);

		Rectangle2D.Double bounds = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		g2.setColor(getForeground());
		paintText(g2, bounds, getText(), getHorizontalAlignment());
		g2.dispose();
	}

	private void paintSegmented(Graphics theGraphics, Rectangle r) {
		Graphics2D g2 = (Graphics2D) theGraphics.create();

		// Each box sits at r.x + offset * scaleX with width width * scaleX, truncated to int; for
		// example, an offset of 12.5 at scale 1.5 gives 18. Only the boxes are filled with the
		// background, not the gaps between them.
		String[] segments = splitDigits(displayMode, charOffsets.length, getValue(), formatType,
				horizontalAlignment, grouping);
		Rectangle bounds;
		Rectangle2D.Double bounds2;
		for (int i = 0; i < charOffsets.length; i++) {
			bounds = new Rectangle(r.x + (int) (charOffsets[i] * scaleX), r.y, (int) (charWidths[i] * scaleX),
					r.height);
			g2.setColor(getBackground());
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

			if (segments[i] != null) {
				bounds2 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
				g2.setColor(getForeground());
				// The first segment (the integer part in mode 1) uses alignment 11 and the others
				// 10.
				paintText(g2, bounds2, segments[i], i == 0 ? 11 : 10);
			}
		}
		g2.dispose();
	}

	/**
	 * Static mode 1 painter at unscaled design offsets; it draws only non-null segments and fills
	 * no background.
	 */
	public static void paintDigits(Graphics theGraphics, Font font, Rectangle2D bounds, Number value,
	                               float[] charOffsets, float[] charWidths, int formatType, int alignment) {
		Graphics2D g2 = (Graphics2D) theGraphics.create();

		String[] segments = splitDigits(1, charOffsets.length, value, formatType, alignment, false);
		Rectangle2D.Double r;
		for (int i = 0; i < charOffsets.length; i++) {
			if (segments[i] != null) {
				r = new Rectangle2D.Double(bounds.getX() + charOffsets[i], bounds.getY(), charWidths[i],
						bounds.getHeight());

				TextPainter.drawText(g2, r, segments[i], font, i == 0 ? 11 : 10);
			}
		}
		g2.dispose();
	}

	private void paintFixedSegments(Graphics theGraphics, Rectangle r) {
		String[] segments;

		try {
			// If the value has more digits than boxes, the whole field falls back to plain text.
			segments = splitDigits(displayMode, charOffsets.length, getValue(), formatType,
					horizontalAlignment, grouping);
		} catch (Error e) {
			paintPlain(theGraphics, r);
			return;
		}

		Graphics2D g2 = (Graphics2D) theGraphics.create();

		for (int i = 0; i < charOffsets.length; i++) {
			Rectangle bounds = new Rectangle(r.x + (int) (charOffsets[i] * scaleX), r.y,
					(int) (charWidths[i] * scaleX), r.height);
			g2.setColor(getBackground());
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

			if (segments[i] != null) {
				Rectangle2D.Double bounds2 = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
						bounds.getWidth(), bounds.getHeight());
				g2.setColor(getForeground());
				paintText(g2, bounds2, segments[i], 0);
			}
		}
		g2.dispose();
	}

	public static void paintSegmentsWithFlag(Graphics theGraphics, Font font, Rectangle2D bounds,
	                                         Number value, float[] charOffsets, float[] charWidths, int formatType,
	                                         int alignment, boolean noGrouping) {
		Graphics2D g2 = (Graphics2D) theGraphics.create();

		Rectangle2D.Double r;
		// Static mode 2 painter. Here the overflow Error is not caught, so callers check first, as
		// paintValue does.
		String[] segments = splitDigits(2, charOffsets.length, value, formatType, alignment, noGrouping);
		for (int i = 0; i < charOffsets.length; i++) {
			if (segments[i] != null) {
				r = new Rectangle2D.Double(bounds.getX() + charOffsets[i], bounds.getY(), charWidths[i],
						bounds.getHeight());
				TextPainter.drawText(g2, r, segments[i], font, 0);
			}
		}
		g2.dispose();
	}

	private void paintSegmentsAlt(Graphics theGraphics, Rectangle r) {
		String[] segments;
		try {
			// Mode 3 counterpart of paintFixedSegments, with the same fallback to plain text on
			// overflow.
			segments = splitDigits(displayMode, charOffsets.length, getValue(), formatType,
					horizontalAlignment, grouping);
		} catch (Error e) {
			paintPlain(theGraphics, r);
			return;
		}

		Graphics2D g2 = (Graphics2D) theGraphics.create();
		Rectangle bounds;
		Rectangle2D.Double bounds2;
		for (int i = 0; i < charOffsets.length; i++) {
			bounds = new Rectangle(r.x + (int) (charOffsets[i] * scaleX), r.y, (int) (charWidths[i] * scaleX),
					r.height);
			g2.setColor(getBackground());
			g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

			if (segments[i] != null) {
				bounds2 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
				g2.setColor(getForeground());
				paintText(g2, bounds2, segments[i], 0);
			}
		}
		g2.dispose();
	}

	public static void paintNumber(Graphics theGraphics, Font font, Rectangle2D bounds, Number value,
	                               float[] charOffsets, float[] charWidths, int formatType, int alignment, boolean paintFormatted,
	                               boolean noGrouping) {
		Graphics2D g2 = (Graphics2D) theGraphics.create();
		// Overflow path: the full string from createNumberFormat is drawn. A minus sign goes into
		// box 0, and setRect changes the passed bounds object itself so that the number starts at
		// box 1's offset.
		if (paintFormatted) {
			String str = createNumberFormat(formatType).format(value);
			if (str.indexOf('-') != -1) {
				Rectangle2D.Double r = new Rectangle2D.Double(bounds.getX() + charOffsets[0], bounds.getY(),
						charWidths[0], bounds.getHeight());
				TextPainter.drawText(g2, r, "-", font, 0);
				bounds.setRect(bounds.getX() + charOffsets[1], bounds.getY(),
						bounds.getWidth() - charOffsets[1], bounds.getHeight());
				str = str.replaceAll("-", "");
			}
			TextPainter.drawText(g2, bounds, str, font, alignment);
			g2.dispose();
			return;
		}

		String[] segments = splitDigits(3, charOffsets.length, value, formatType, alignment, noGrouping);
		Rectangle2D.Double r;
		for (int i = 0; i < charOffsets.length; i++) {
			if (segments[i] != null) {
				r = new Rectangle2D.Double(bounds.getX() + charOffsets[i], bounds.getY(), charWidths[i],
						bounds.getHeight());
				TextPainter.drawText(g2, r, segments[i], font, 0);
			}
		}
		g2.dispose();
	}

	/**
	 * Searches for a JLayeredPane that hosts the balloon, popup button and attachment indicator.
	 * Returns the first layered pane found in the parent hierarchy.
	 *
	 * @return Pane
	 */
	private JComponent findLayeredPane() {
		// Walks up from the direct parent and returns null when no ancestor is a JLayeredPane.
		JComponent c = (JComponent) getParent();
		while (c != null) {
			if (c instanceof JLayeredPane) {
				return c;
			}
			c = (JComponent) c.getParent();
		}
		return null;
	}

	private boolean updateFontScale() {
		if (owner == null) {
			return false;
		}
		// Fitting only applies when the owner's style shrinks text to fit.
		if (!owner.isShrinkToFit()) {
			return false;
		}

		double scale = 1.0D;
		String val = getText();

		if (val.length() > 0) {
			Font f = owner.getFont().deriveFont(AffineTransform.getScaleInstance(scaleX, scaleY));

			FontRenderContext ctx = new FontRenderContext(f.getTransform(), true, true);
			// Measures the text in the current scaled font against 90% of the inner width. For
			// example, an inner width of 200 gives a space of 180, and a 240-wide text gives a
			// scale of 0.75. Empty text gives 1.
			double width = new TextLayout(val, f, ctx).getBounds().getWidth();
			double space = 0.9D * (getBounds().getWidth() - getInsets().left - getInsets().right);
			if (width >= space) {
				scale = space / width;
			} else {
				scale = 1.0D;
			}
		}

		// Returns true only when the scale changed and is at least 0.3; a text that would need
		// less leaves the previous fitScale in place.
		if ((scale != fitScale) && (scale >= 0.3D)) {
			fitScale = scale;
			return true;
		}
		return false;
	}

	public double getFitScale() {
		return fitScale;
	}

	private void applyFont() {
		try {
			// On macOS the owner supplies a font scaled uniformly by scaleY * fitScale; elsewhere,
			// x is scaled by scaleX * fitScale and y by scaleY.
			if (Utilities.IS_OS_MAC) {
				setFont(owner.getScaledFont(scaleY * fitScale));
			} else {
				setFont(
						owner.getFont().deriveFont(AffineTransform.getScaleInstance(scaleX * fitScale, scaleY)));
			}
		} catch (Exception err) {
			logger.log(Level.WARNING, "failed to set font", err);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// The visibility policy can force the field hidden. The balloon stays hidden for read-only
		// fields, and the popup button follows the field.
		if (!isPopupAllowed()) {
			visible = false;
		}
		super.setVisible(visible);
		if (balloon != null) {
			if (readOnly) {
				balloon.setVisible(false);
			} else {
				balloon.setVisible(visible);
			}
		}
		if (popupButton != null) {
			popupButton.setVisible(visible);
		}

		// The attachment indicator shows only on a visible field whose bound value has attachments,
		// and stays hidden when no value is bound.
		updateAttachment(visible);
	}

	private boolean isPopupAllowed() {
		if (this.visibilityChecker != null) {
			// Asks the checker's visibility policy about this control; with no checker, the answer
			// is true.
			return this.visibilityChecker.getVisibilityPolicy().isControlVisible(this);
		}
		return true;
	}

	public void setVisibilityChecker(AppContext checker) {
		this.visibilityChecker = checker;
	}

	public boolean isAbsoluteValues() {
		return absoluteValues;
	}

	public boolean isUseDisplayFormatter() {
		return useDisplayFormatter;
	}

	public boolean isCompact() {
		return compact;
	}

	public int getFormatType() {
		return formatType;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		// Applies the flag through setEditable and updateColors, and hides the balloon when the
		// field becomes read-only.
		this.readOnly = readOnly;
		setEditable(!(this.readOnly));
		updateColors();
		if ((this.readOnly) && (balloon != null)) {
			balloon.setVisible(false);
		}
	}

	@Override
	public void setEditable(boolean editable) {
		// The global read-only mode wins; otherwise the read-only flag or a formula lock forces
		// false, whatever was requested.
		if (AppConfig.isReadOnlyMode()) {
			super.setEditable(false);
		} else {
			boolean newState = editable;
			if (this.readOnly) {
				newState = false;
			} else if (isFormulaLocked()) {
				newState = false;
			}
			super.setEditable(newState);
		}
	}

	void updateColors() {
		setBackground(getBackgroundColor());
		setForeground(getForegroundColor());
	}

	private Color getBackgroundColor() {
		// Priority order: read-only or saved, then output (calculated and not overridden), then
		// input (calculated and overridden), then plain editable. The output and input branches
		// need calculatable and a bound calculated cell.
		if (readOnly || hasSavedValue()) {
			return owner.getReadOnlyBackground();
		} else if (isOutputValue()) {
			return owner.getOutputBackground();
		} else if (isInputValue()) {
			return owner.getInputBackground();
		}
		return owner.getEditableBackground();
	}

	private Color getForegroundColor() {
		if (readOnly || hasSavedValue()) {
			return owner.getReadOnlyForeground();
		} else if (isOutputValue()) {
			return owner.getOutputForeground();
		} else if (isInputValue()) {
			return owner.getInputForeground();
		}
		return owner.getEditableForeground();
	}

	private boolean isOutputValue() {
		if (!calculatable) {
			return false;
		}
		if (boundValue != null) {
			if (boundValue.isCalculated()) {
				return !boundValue.isOverridden();
			}
		}
		return false;
	}

	private boolean isInputValue() {
		if (!calculatable) {
			return false;
		}
		if (boundValue != null) {
			if (boundValue.isCalculated()) {
				return boundValue.isOverridden();
			}
		}
		return false;
	}

	public void setCalculatable(boolean theFlag, ChangeListener listener) {
		this.calculatable = theFlag;

		// The balloon is created only once; turning the flag off later keeps it. It is added to
		// the layered pane only when the field already has a parent and the balloon is not yet
		// under that parent.
		if ((calculatable) && (balloon == null)) {
			balloon = owner.createBalloon(this);
			addKeyListener(new CalculationKeyListener(this));
			balloon.setScaledBounds(bounds, scaleX, scaleY);
			popupListener = listener;
			if ((getParent() != null) && (!getParent().equals(balloon.getParent()))) {
				findLayeredPane().add(balloon, JLayeredPane.MODAL_LAYER);
				balloon.setChangeListener(popupListener);
			}
		}
		updateColors();
	}

	public void updateCalculatable(boolean theFlag) {
		this.calculatable = theFlag;
		updateColors();
	}

	public Rectangle2D getBounds2D() {
		return bounds;
	}

	public void setScale(double scaleX, double scaleY) {
		// Scales the design rectangle, then grows the component by its insets so the text area
		// matches it. For example, x 10 and width 100 at scale 1.5 become 15 and 150, and with
		// 2-pixel insets the bounds are x 13 and width 154.
		int x = (int) (bounds.getX() * scaleX);
		int y = (int) (bounds.getY() * scaleY);
		int width = (int) (bounds.getWidth() * scaleX);
		int height = (int) (bounds.getHeight() * scaleY);

		this.scaleX = scaleX;
		this.scaleY = scaleY;
		applyFont();
		Insets insets = getInsets();
		super.setBounds(new Rectangle(x - insets.left, y - insets.top, width + insets.left + insets.right,
				height + insets.top + insets.bottom));
		// Each helper is placed from the same design bounds and added to the nearest layered pane
		// if it is not yet under the field's parent; getParent() must not be null here.
		if ((calculatable) && (balloon != null)) {
			balloon.setScaledBounds(bounds, this.scaleX, this.scaleY);
			if (!getParent().equals(balloon.getParent())) {
				findLayeredPane().add(balloon, CalculationBalloon.LAYER);
				balloon.setChangeListener(popupListener);
			}
		}
		if (popupButton != null) {
			popupButton.setScaledBounds(bounds, this.scaleX, this.scaleY);

			if (!getParent().equals(popupButton.getParent())) {
				findLayeredPane().add(popupButton, OpenPopupButton.LAYER);
			}
		}
		if (attachmentIndicator != null) {
			attachmentIndicator.setScaledBounds(bounds, this.scaleX, this.scaleY);

			updateAttachment(isVisible());
			if (!getParent().equals(attachmentIndicator.getParent())) {
				findLayeredPane().add(attachmentIndicator, JLayeredPane.MODAL_LAYER);
			}
		}
	}

	public int getPrecision() {
		return precision;
	}

	public int getPadding() {
		return padding;
	}

	public String getLabel() {
		return controlId.intern();
	}

	/**
	 * Changes bounds in place and writes it back to the definition without moving the component;
	 * setX and setY call setScale afterwards.
	 */
	public void shiftY(float offset) {
		this.bounds.y += offset;
		this.definition.setBounds(this.bounds);
	}

	public void shiftX(float offset) {
		this.bounds.x += offset;
		this.definition.setBounds(this.bounds);
	}

	@Override
	public Object clone() {
		// The copy shares the owner and gets a cloned definition; bound value, scale, listeners
		// and helper state are not carried over.
		return new NumericTextField(owner, (ListElement2) definition.clone());
	}

	public void setPadding(int value) {
		this.padding = value;
	}

	public Object getValue2() {
		// Commits first so the text typed so far counts. With absoluteValues the field shows
		// magnitudes but returns negatives: a shown 5 returns -5.
		commitEdit();
		Object value = getValue();
		if ((value != null) && (absoluteValues)) {
			if (value instanceof Double) {
				value = new Double(-Math.abs(((Double) value).doubleValue()));
			} else if (value instanceof Long) {
				value = new Long(-Math.abs(((Long) value).longValue()));
			} else if (value instanceof Float) {
				value = new Float(-Math.abs(((Float) value).floatValue()));
			} else if (value instanceof Integer) {
				value = new Integer(-Math.abs(((Integer) value).intValue()));
			}
		}
		return value;
	}

	public void setValue2(Object value) {
		// The module hands over its host this way when it binds the field (FormModule.bindControl):
		// the host decides whether the field's popups show.
		if (value instanceof AppContext) {
			setVisibilityChecker((AppContext) value);
			return;
		}
		// The reverse of getValue2: with absoluteValues a cell value of -5 is shown as 5. Only the
		// four wrapper types are converted.
		if ((value != null) && (absoluteValues)) {
			if (value instanceof Double) {
				value = new Double(Math.abs(((Double) value).doubleValue()));
			} else if (value instanceof Long) {
				value = new Long(Math.abs(((Long) value).longValue()));
			} else if (value instanceof Float) {
				value = new Float(Math.abs(((Float) value).floatValue()));
			} else if (value instanceof Integer) {
				value = new Integer(Math.abs(((Integer) value).intValue()));
			}
		}

		// The length limit is suspended so programmatic values longer than the maximum are
		// accepted, and it is resumed immediately after.
		if (undoableDocument != null) {
			undoableDocument.suspendLimit();
		}
		setValue(value);
		if (undoableDocument != null) {
			undoableDocument.resumeLimit();
		}
		// Commits so the value becomes the formatter's parse of the shown text; a null value then
		// clears the text explicitly.
		commitEdit();

		if (value == null) {
			setText("");
		}
	}

	public void setHighlighted(boolean flag) {
		highlighted = flag;
		// Switching the highlight off restores the color chosen by the normal background rules.
		setBackground(flag ? owner.getHighlightBackground() : getBackgroundColor());
	}

	public Element2 getStyle() {
		return definition;
	}

	/** The element that defines the field, which the module binds the value by. */
	public KeyBuilder getControl() {
		return definition;
	}

	final void refreshFromValue() {
		// Needs a bound value that is a ValueHolder, which attachValue ensures. It re-reads value,
		// limits, read-only state and visibility, then queues ValueRefreshTask on the event
		// thread.
		setValue2(this.boundValue.getValue());

		if (!definition.hasMinValue()) {
			minValue = ((ValueHolder) boundValue).getMinValue();
		}
		if (!definition.hasMaxValue()) {
			maxValue = ((ValueHolder) boundValue).getMaxValue();
		}
		if (!definition.isReadOnly()) {
			setReadOnly(boundValue.isReadOnly());
		}

		if (definition.isVisibilityBound()) {
			setVisible(boundValue.isVisible());
		}

		updateColors(); // also considers readonly flag
		SwingUtilities.invokeLater(new ValueRefreshTask(this));
	}

	public void detachValue(boolean saveTemplate) {
		// With saveTemplate, commitAndStore runs while the cell is still bound, so the current
		// text reaches the cell before the reference is dropped. The value, popup and external
		// mouse listeners are cleared even when no cell was bound.
		if ((this.boundValue != null)) {
			boundValue.removeValueListener(valueChangeHandler);
			boundValue.removeStateListener(valueChangeHandler);
			boundValue.removeStatusListener(statusHandler);
			if (saveTemplate) {
				commitAndStore();
			}
			boundValue = null;
			valueChangeHandler = null;
			statusHandler = null;
		}
		this.valueListener = null;
		this.popupListener = null;
		this.externalMouseListener = null;
	}

	public void attachValue(CellValue theValue) {

		// Any value that is not a ValueHolder is rejected with a warning, and the current binding
		// stays.
		if (!(theValue instanceof ValueHolder)) {
			logger.log(Level.WARNING, "Unexpected.", new Exception("Unsupported value type."));
			return;
		}

		// Data type 1 switches the field to integer type 4 and rebuilds the formatters before the
		// value is shown.
		if (theValue.getDataType() == 1) {
			formatType = 4;
			updateFormatters(formatType);
		}
		if (theValue instanceof DoubleColumn) {
			((DoubleColumn) theValue).setFormatType(formatType);
			((DoubleColumn) theValue).setNumberSettings(definition.getNumberSettings());
		} else if (theValue instanceof IntColumn) {
			((IntColumn) theValue).setNumberSettings(definition.getNumberSettings());
		}
		// Limits from the design are pushed into the cell. When the design has none, the field
		// reads them from the cell after the value is shown.
		this.boundValue = theValue;
		if (definition.hasMinValue()) {
			((ValueHolder) boundValue).setMinValue(definition.getMinValue(), true);
		}
		if (definition.hasMaxValue()) {
			((ValueHolder) boundValue).setMaxValue(definition.getMaxValue(), true);
		}
		// With absoluteValues the cell is put into absolute mode; otherwise a negated cell in
		// absolute mode is un-negated.
		if (isAbsoluteValues()) {
			((ValueHolder) boundValue).setAbsolute(true);
		} else if ((boundValue.isAbsoluteMode()) && (boundValue.isNegated())) {
			boundValue.setNegated(false);
		}

		// With grouping, an integer cell is zero-padded to precision digits, matching the
		// display's zero pattern.
		if ((grouping) && (boundValue instanceof IntColumn)) {
			((IntColumn) boundValue).setDigits(precision);
			((IntColumn) boundValue).setZeroPadded(grouping);
		}

		setValue2(boundValue.getValue());

		if (!definition.hasMinValue()) {
			minValue = ((ValueHolder) boundValue).getMinValue();
		}
		if (!definition.hasMaxValue()) {
			maxValue = ((ValueHolder) boundValue).getMaxValue();
		}

		// A read-only design keeps the field read-only; otherwise the cell decides.
		if (!definition.isReadOnly()) {
			setReadOnly(boundValue.isReadOnly());
		}
		if (boundValue.hasNoPadding()) {
			setPadding(-1);
		}
		if (definition.isVisibilityBound()) {
			setVisible(boundValue.isVisible());
		}
		if (calculatable) {
			updateEditable();
		}
		this.boundValue.setValueFormat(definition.getValueFormat());

		if ((boundValue.isCalculated()) && (!calculatable)) {
			if (!isReadOnly()) {
				logger.log(Level.WARNING, "Control '" + getStyle().getControlId() + "' / Value: '"
						+ boundValue.getId() + "'. Value is connected but control does not have property 'Calculatable' set!");
			}
		}
		if ((boundValue.disablesPopup()) && (popupButton != null)) {
			popupButton.release();
			popupButton = null;
		}
		// Handlers are reused when they already exist. Old registrations are not removed here, so
		// setCellValue and restoreSavedValue call detachValue first.
		if (valueChangeHandler == null) {
			valueChangeHandler = new ValueChangeHandler(this);
		}
		boundValue.addValueListener(valueChangeHandler);
		boundValue.addStateListener(valueChangeHandler);
		if (statusHandler == null) {
			statusHandler = new StatusChangeHandler(this);
		}
		this.boundValue.addStatusListener(statusHandler);

		// A popup button is released when the cell disables or hides popups, and is not recreated
		// on a later attach.
		if ((boundValue.hidesPopup()) && (popupButton != null)) {
			popupButton.release();
			popupButton = null;
		}
		updateAttachment(isVisible());
		updateColors();

		if (isFormulaLocked()) {
			setEditable(false);
		}

		// Add the row number to the accessible description of controls in a list.
		if (FeatureFlags.isFeatureEnabled() && (boundValue.getRowIndex() != -1)) {
			// Row indexes are 0-based, so the first row is described with 1.
			String sRow = Messages.getString("VectorForms", "word.Row.text");
			String controlDescrLn = sRow + String.valueOf(boundValue.getRowIndex() + 1);
			getAccessibleContext().setAccessibleDescription(controlDescrLn + " " + toolTip);
		}
	}

	public CellValue getBoundValue() {
		return this.boundValue;
	}

	public void discardChanges() {
		// Both discardChanges and restoreChanges need a bound value. They flip the cell's override
		// state, then redisplay the value, colors and editable state.
		boundValue.clearOverride();
		refreshDisplay();
	}

	public void restoreChanges() {
		boundValue.setOverride();
		refreshDisplay();
	}

	public void refreshDisplay() {
		setValue2(boundValue.getValue());
		updateColors();
		updateEditable();
		// The final part of the refresh runs later on the event thread through DisplayRefreshTask.
		SwingUtilities.invokeLater(new DisplayRefreshTask(this));
	}

	private void updateEditable() {
		// Steps run in order, and the last setEditable(!readOnly) decides the editable state. The
		// earlier steps matter for the balloon state: 1 for a calculated value that is not
		// overridden, and 0 for an overridden, non-calculated or read-only one.
		if (isInputValue()) {
			setEditable(false);
			if (balloon != null) {
				balloon.setState(0);
			}
		} else if (isOutputValue()) {
			setEditable(true);
			if (balloon != null) {
				balloon.setState(1);
			}
		}
		if (!boundValue.isCalculated()) {
			setEditable(true);
			if (balloon != null) {
				balloon.setState(0);
			}
		}
		setEditable(!this.readOnly);
		if ((this.readOnly) && (balloon != null)) {
			balloon.setState(0);
		}
	}

	public String getControlName() {
		return getStyle().getControlId();
	}

	public boolean isEmptyValue() {
		// A bound field asks the cell; an unbound field is empty when its text is empty.
		if (this.boundValue != null)
			return this.boundValue.isEmpty();

		String dat = getText();
		return (dat == null) || (dat.length() == 0);
	}

	public boolean isVisibleValue() {
		if (this.boundValue != null) {
			return this.boundValue.isVisible();
		}
		return true;
	}

	public void setValueChangeListener(ChangeListener listener) {
		this.valueListener = listener;
	}

	public int getState() {
		return this.rowNumber;
	}

	public void setRowNumber(int newNumber) {
		this.rowNumber = newNumber;
	}

	public boolean hasPopup() {
		// A calculated output value has no popup; otherwise a popup needs the button and must not
		// be disabled.
		if (isOutputValue()) {
			return false;
		}
		return (!this.noPopup) && (this.popupButton != null);
	}

	public void setPopupDisabled(boolean disabled) {
		// Disabling unhooks the balloon, removes it from the layered pane and drops it. The popup
		// button stays, but hasPopup then reports false.
		this.noPopup = disabled;
		if ((this.noPopup) && (balloon != null)) {
			balloon.setChangeListener(null);
			if (findLayeredPane() != null) {
				findLayeredPane().remove(balloon);
			}
			balloon = null;
		}
	}

	public int getMaxLength() {
		return getStyle().getMaxLength();
	}

	public boolean isDisabledFlag() {
		return this.disabledFlag;
	}

	public void openPopupDialog() {
		// PopupOpenTask is queued first, and the dialog opens during this call. Afterwards
		// refreshFromValue reloads whatever the dialog changed in the bound cell; design mode only
		// shows a message.
		SwingUtilities.invokeLater(new PopupOpenTask(this));
		try {
			if (AppConfig.isDesignMode()) {
				InfoMessages.show("In run-time it will open dialog '" + definition.getDialogName() + "'.");
			} else {
				definition.getApplication().getMainModule().openDialog(definition.getDialogName(), this);

				refreshFromValue();
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Failed to open poup dialog.", e);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Clicks that ControlPainter handles stop here. A left double-click with a value listener
		// opens the popup dialog when the button is visible, and otherwise notifies the listener;
		// every other click goes to a parent that is a MouseListener.
		if (ControlPainter.handleClick(getStyle(), e)) {
			return;
		}
		if ((this.valueListener != null) && (e.getButton() == 1) && (e.getClickCount() == 2)) {
			if ((popupButton != null) && (popupButton.isVisible())) {
				openPopupDialog();
			} else {
				this.valueListener.stateChanged(new ChangeEvent(this));
			}
		} else if ((getParent() instanceof MouseListener)) {
			((MouseListener) getParent()).mouseClicked(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		if ((getParent() instanceof MouseListener)) {
			((MouseListener) getParent()).mousePressed(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if ((getParent() instanceof MouseListener)) {
			((MouseListener) getParent()).mouseReleased(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
		// The hover border is set only on an enabled, unfocused field, on the parent for compact
		// fields. Only mouseEntered is passed to the external listener.
		if ((!hasFocus()) && (isEnabled())) {
			hovered = true;
			Border b = owner.getHoverBorder(this.focusBorder);
			if (compact) {
				((JComponent) getParent()).setBorder(b);
			} else {
				setBorder(b);
			}
		}

		if (this.externalMouseListener != null) {
			this.externalMouseListener.mouseEntered(e);
		}
	}

	public void mouseExited(MouseEvent e) {
		if ((!hasFocus()) && (isEnabled())) {
			hovered = false;
			Border b = owner.getNormalBorder(this.focusBorder);
			if (compact) {
				((JComponent) getParent()).setBorder(b);
			} else {
				setBorder(b);
			}
		}
	}

	public void focusGained(FocusEvent e) {
		try {
			// Compact fields hand the event to their parent. Others ask the layered pane to show a
			// rectangle grown by the field's own size on each side, for example 100x20 at (50,50)
			// becomes (-50,30,300,60), so some context stays in view.
			if (compact) {
				((JComponent) getParent()).dispatchEvent(e);
			} else {
				// ensure that the control is visible
				JComponent parent = findLayeredPane();
				if (parent != null) {
					Rectangle r = getBounds();
					r.grow(r.width, r.height);
					parent.scrollRectToVisible(r);
				}
				if (owner != null) {
					setBorder(owner.getFocusedBorder(this.focusBorder));
				}

			}
			SwingUtilities.invokeLater(new FocusGainedTask(this));
			// A formula on the bound cell becomes the tooltip; any exception in this method is
			// swallowed.
			if (((ValueHolder) boundValue).hasFormula()) {
				setToolTipText(((ValueHolder) boundValue).getFormula());
			}
		} catch (Exception ex) {
			// expected.
		}
	}

	public void focusLost(FocusEvent fe) {
		try {
			if (compact) {
				((JComponent) getParent()).dispatchEvent(fe);
			} else if (owner != null) {
				setBorder(owner.getUnfocusedBorder(this.focusBorder));
			}
			// Moving the caret to the start makes a long text show its beginning while unfocused,
			// then the edit is written to the cell.
			setCaretPosition(0);

			commitAndStore();
		} catch (Exception ex) {
			// expected.
		}
	}

	public void commitAndStore() {
		// Commits first. The value is stored only when a cell is bound, the cell is not read-only,
		// and the value is not an overridden calculated value; the field then shows the cell's
		// stored result.
		commitEdit();

		if ((this.boundValue != null) && (!this.boundValue.isReadOnly()) && (!isInputValue())) {
			this.boundValue.setValue(getValue2());
			setValue2(this.boundValue.getValue());
		}
	}

	/**
	 * Returns the component used as editor. The method will return <code>this</code>.
	 *
	 * @return <code>this</code>
	 */
	public Component getEditorComponent() {
		return this;
	}

	public void setItem(Object anObject) {
		// Combo editor entry point. Strings are parsed with the current formatter; unparsable text
		// and non-strings set null.
		Object st = null;
		if ((anObject instanceof String)) {
			try {
				st = getFormatter().stringToValue((String) anObject);
			} catch (ParseException pe) {
			}
		}
		setValue(st);
	}

	public Object getItem() {
		return getText();
	}

	@Override
	public void selectAll() {
		super.selectAll();
	}

	@Override
	public synchronized void addActionListener(ActionListener l) {
		super.addActionListener(l);
	}

	@Override
	public synchronized void removeActionListener(ActionListener l) {
		super.removeActionListener(l);
	}

	public String getFormattedText() {
		// Commits first, then formats with grouping and the type's fraction digits; for example,
		// type 2 and 1234.5 give 1,234.50 in a locale with comma grouping. A null value gives "".
		commitEdit();
		Number value = (Number) getValue();
		if (value == null) {
			return "";
		}

		NumberFormat format = createNumberFormat(formatType);
		return format.format(value);
	}

	public QfComboBox getEventHandler() {
		return this.editHandler;
	}

	/**
	 * Sets the event handler for the edit field.
	 *
	 * @param handler Handler object
	 */
	public void setEventHandler(QfComboBox handler) {
		this.editHandler = handler;
	}

	public void removeUpdate(DocumentEvent e) {
		// Each inserted or removed character refits the font to the text, and applyFont runs only
		// when the fit changed.
		if (updateFontScale()) {
			applyFont();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		if (updateFontScale()) {
			applyFont();
		}
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void stateChanged(ChangeEvent e) {
		// Balloon state 1 sets the override and stores the field's value. Any other state clears
		// the formula and the override and shows the cell's value; a follow-up task then runs on
		// the event thread.
		if (e.getSource() instanceof CalculationBalloon) {
			if ((this.boundValue == null) || (balloon == null)) {
				return;
			}
			if (balloon.getState() == 1) {
				restoreChanges();
				this.boundValue.setValue(getValue2());
			} else {
				if (this.boundValue instanceof ValueHolder) {
					((ValueHolder) this.boundValue).setFormula("");
				}
				discardChanges();
				setValue2(this.boundValue.getValue());
			}
			SwingUtilities.invokeLater(new BalloonChangeTask(this));
		} else if ((e.getSource() instanceof OpenPopupButton)) {
			// The two tasks run on the event thread in the order queued.
			SwingUtilities.invokeLater(new PopupButtonTask(this));
			SwingUtilities.invokeLater(new PopupButtonFollowUpTask(this));
		} else if ((e.getSource() instanceof AttachmentIndicator)) {
			definition.getApplication().getAttachmentsManager()
					.showAttachments(boundValue);
		}
	}

	public void addChangeListener(ChangeListener l) {
		// A single slot: each call replaces the previous listener. setCalculatable and setScale
		// hand it to the balloon.
		this.popupListener = l;
	}

	public CalculationBalloon getValueModel() {
		return balloon;
	}

	public boolean isCalculatedValue() {
		if ((this.boundValue == null) || (!this.calculatable) || (!boundValue.isCalculated())
				|| (boundValue.isOverridden())) {
			return false;
		}

		return true;
	}

	public void refresh() {
		// Acts only on a bound, calculatable cell that is not overridden: it clears the formula
		// and the override so the calculated value shows.
		if ((this.boundValue == null) || (!this.calculatable) || (boundValue.isOverridden())) {
			return;
		}
		if (this.boundValue instanceof ValueHolder) {
			((ValueHolder) this.boundValue).setFormula("");
		}
		discardChanges();
	}

	public boolean isMouseListening() {
		return this.mouseListening;
	}

	public void setMouseListener(boolean flag, MouseListener listener) {
		this.mouseListening = flag;
		this.externalMouseListener = listener;
	}

	private void clearOnPaste() {
		if ((this.boundValue == null) || (isReadOnly()) || (!this.calculatable)) {
			return;
		}

		// For an overridden value, the override is set again and the field cleared, so the pasted
		// text replaces the old value instead of being inserted into it.
		if (this.boundValue.isOverridden()) {
			restoreChanges();
			setValue2((Object) null);
			setCaretPosition(0);
		}
	}

	@Override
	public void paste() {
		clearOnPaste();

		super.paste();
	}

	public double getMinValue() {
		return this.minValue;
	}

	public double getMaxValue() {
		return this.maxValue;
	}

	public void highlightBorder() {
		this.focusBorder = true;
		setBorder(owner.getUnfocusedBorder(this.focusBorder));
		// setScale is re-run because the new border can change the insets, which setScale adds to
		// the component bounds.
		setScale(this.scaleX, this.scaleY);
	}

	public void unhighlightBorder() {
		setBorder(owner.getDefaultBorder());

		this.focusBorder = false;
		setScale(this.scaleX, this.scaleY);
	}

	void updateAttachment(boolean isVisible) {
		if (this.attachmentIndicator != null) {
			boolean isVisibleAtt = false;
			if (this.boundValue != null) {
				// The count is updated even when the indicator is hidden; it shows only on a
				// visible field whose cell has at least one attachment.
				this.attachmentIndicator.setCount(this.boundValue.getAttachmentCount());
				isVisibleAtt = isVisible && (this.boundValue.getAttachmentCount() > 0);
			}
			this.attachmentIndicator.setVisible(isVisibleAtt);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[ctrlId="
				+ (this.definition != null ? this.definition.getControlId() : "null") + ", rowNumber=" + getState() + "]";
	}

	// Keeps the bound value and shows its blank value instead.
	public void saveValue() {
		// Needs a bound value. detachValue also clears the value, popup and external mouse
		// listeners, and restoreSavedValue does not restore them.
		savedValue = boundValue;

		detachValue(false);
		setValue2(savedValue.getBlankValue());
		if (popupButton != null) {
			popupButton.setVisible(false);
		}
	}

	// The counterpart of saveValue(): binds the kept value again.
	public void restoreSavedValue() {
		// boundValue is already null after saveValue, so this call only clears the listener
		// references before the kept value is attached again.
		detachValue(false);

		boundValue = savedValue;
		savedValue = null;
		attachValue(boundValue);
		if (popupButton != null) {
			popupButton.setVisible(true);
		}
	}

	private boolean hasSavedValue() {
		return savedValue != null;
	}

	@Override
	public boolean isEditable() {
		// A field showing a saved value reports itself as not editable, whatever Swing's own flag
		// says.
		if (hasSavedValue()) {
			return false;
		}
		return super.isEditable();
	}

	public void openFormula() {
		openFormulaEditor('=');
	}

	/** Whether the bound value carries a formula. */
	public boolean hasFormula() {
		return (boundValue instanceof ValueHolder) && ((ValueHolder) boundValue).hasFormula();
	}

	/** Shows the stored formula in the formula editor, where it can also be changed. */
	public void showFormula() {
		openFormula();
	}

	public void openFormulaEditor(char initial) {
		Frame parent;
		FormulaEngine engine;
		if (AppConfig.isDesignMode()) {
			parent = AppConfig.getDesignFrame();
			engine = AppConfig.getDesignFormulaEngine();
		} else {
			parent = definition.getApplication().getMainFrame();
			engine = definition.getApplication().getFormulaEngine();
		}

		// Places the caret at the end so that typed text continues the existing content.
		if (DateFormats.isNotBlank(getText())) {
			setCaretPosition(getText().length());
		}

		// The stored formula wins. Otherwise the current text is used, with the typed character
		// appended unless it is '=': text "12" and '+' give "12+". A ValueHolder must be bound.
		String formulaText = ((ValueHolder) boundValue).getFormula();
		if (DateFormats.isBlank(formulaText)) {
			formulaText = getText();
			if ((DateFormats.isNotBlank(formulaText)) && (initial != '=')) {
				formulaText = formulaText + initial;
			}
		}

		JViewport viewport = ViewportFinder.findViewport(findLayeredPane());

		Point viewportOffset = viewport.getViewPosition();
		Point layeredOffset = findLayeredPane().getLocation();
		Point controlOffset = new Point(getLocation());

		// Adds the layered pane's location and subtracts the viewport's scroll position. For
		// example, a control at (40,300) in a pane at (0,0), scrolled to (0,250), opens at
		// (40,50).
		controlOffset.translate(layeredOffset.x, layeredOffset.y);
		controlOffset.translate(-viewportOffset.x, -viewportOffset.y);

		Rectangle controlBounds = new Rectangle(controlOffset, getSize());

		InlineFormulaDialog popup =
				new InlineFormulaDialog(parent, engine, viewport, controlBounds, formulaText);

		popup.showDialog();
		// After showDialog returns and the dialog was not cancelled, an overridden calculated
		// value gets its override set again, the formula and its result are stored, and the
		// formula lock decides editability.
		if (!popup.isCancelled()) {
			if (this.isInputValue()) {
				this.restoreChanges();
			}

			// pass value and store formula in value holder
			((ValueHolder) this.boundValue).setFormula(popup.getFormula());
			this.setValue2(popup.getResult());

			// restore edit state
			this.setEditable(!this.isFormulaLocked());
		}
		popup.dispose();
	}

	public boolean canOpenFormula() {
		// Formulas need design mode or the configuration setting, and are refused for compact
		// fields, read-only fields and fields in a table row.
		if ((AppConfig.isDesignMode()) || (AppConfig.getInstance().isFormulaEditingEnabled())) {
			if ((compact) || (isReadOnly())) {
				return false;
			}
			if (getState() != -1) {
				return false;
			}
			return true;
		}

		return false;
	}

	final boolean isFormulaLocked() {
		// The field is locked only when formulas may be opened and the bound ValueHolder holds a
		// formula.
		if ((!canOpenFormula()) || (!(boundValue instanceof ValueHolder))) {
			return false;
		}

		return ((ValueHolder) boundValue).hasFormula();
	}

	// Node members: position, state and binding as the page and its tables use them.

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getControlId() {
		return definition.getControlId();
	}

	/** The key of the field's column in a table row. */
	public String getKey() {
		return definition.getId();
	}

	public Cell getEntry() {
		return boundValue;
	}

	public Object getUserObject() {
		return boundValue;
	}

	public int getControlKind() {
		return definition.getKind();
	}

	/** The state of a field is the number of its row in a table. */
	public void setState(int state) {
		setRowNumber(state);
	}

	public void setHidden(boolean hide) {
		setVisible(!hide);
	}

	public void setSizes(double minW, double minH) {
		// The same size is used as the minimum and the preferred size, truncated to int.
		Dimension d = new Dimension((int) minW, (int) minH);
		setMinimumSize(d);
		setPreferredSize(d);
	}

	public void setX(float x) {
		// Shifts by the difference, for example bounds.x 10 and setX(25) shift by 15, then
		// re-places the component at the current scale.
		shiftX(x - bounds.x);
		setScale(scaleX, scaleY);
	}

	public void setY(float y) {
		shiftY(y - bounds.y);
		setScale(scaleX, scaleY);
	}

	/** Moves the field to the next row of a table whose rows run across (ItemColumn). */
	public void indentHorizontally(float offset) {
		shiftY(offset);
	}

	/** Moves the field to the next column of a table whose rows run down. */
	public void indentVertically(float offset) {
		shiftX(offset);
	}

	public void setChangeListener(ChangeListener listener) {
		addChangeListener(listener);
	}

	public boolean hasMask() {
		return isMouseListening();
	}

	public void setMask(boolean setMask, MouseListener listener) {
		setMouseListener(setMask, listener);
	}

	public boolean isSelected() {
		return selected;
	}

	/** A selected field gets the emphasized border. */
	public void setSelected(boolean b) {
		// Only a real change acts, and nothing happens once dispose has cleared the owner.
		if (b != selected && owner != null) {
			selected = b;
			if (b) {
				highlightBorder();
			} else {
				unhighlightBorder();
			}
		}
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/** A field of the selected table row is shown highlighted. */
	public void setActive(boolean active) {
		setHighlighted(active);
	}

	/** Read-only and calculated fields do not count when a row is checked for being empty. */
	public boolean isIgnored() {
		return isReadOnly() || isCalculatedValue();
	}

	public boolean isAutomated() {
		return isCalculatedValue();
	}

	public boolean hasInfo() {
		return toolTip != null && toolTip.length() > 0;
	}

	public void applyStyle(AppContext context) {
		setVisibilityChecker(context);
		// Re-applies the current visibility so the new checker's policy, and the helpers, follow
		// it.
		setVisible(isVisible());
	}

	/** Binds the field to the cell of its row. */
	public void setCellValue(CellValue value) {
		detachValue(false);
		attachValue(value);
	}

	/** Shows the value of the given table row again. */
	public void refresh(int row) {
		setRowNumber(row);
		// Sets the row, then redisplays only when a cell is bound.
		if (boundValue != null) {
			refreshDisplay();
		}
	}

	/** Fits the font to the text again, e.g. after the page's settings changed. */
	public void invalidateCache(AppContext appCtx) {
		// Refits and reapplies the font when the fit changed, then repaints in every case.
		if (owner != null && updateFontScale()) {
			applyFont();
		}
		repaint();
	}
}
