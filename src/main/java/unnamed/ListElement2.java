package unnamed;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * Design data of a number field (element type 2): format, precision, limits, alignment and the
 * character cells of comb fields.
 */
public class ListElement2 extends ControlElement
{
	private int precision = 0;
	private int formatType = 1;
	private int alignment = 11;
	private int displayMode = 0;
	private float[] charOffsets;
	private float[] charWidths;
	private boolean calculatable, hideZero, absoluteValues, strictFormat, grouping, visibilityBound;
	private double minValue = Double.NaN;
	private double maxValue = Double.NaN;
	private String dialogName = "";
	private String styleName = "";
	private String binding;

	public ListElement2(PageValues form)
	{
		super(form);
	}

	@Override
	public int getElementType() { return 2; }

	@Override
	public Rectangle2D.Float getBounds() { return new Rectangle2D.Float(getX(), getY(), getWidth(), getHeight()); }

	/** The id the field's value is bound by: the control id, else the element id. */
	public String getLabel() { return getControlId().length() > 0 ? getControlId() : getId(); }
	public void setKey(String id) { setId(id); }
	/** Puts the field into the key group of that number. */
	public void setKey(int group) { setGroup(group); }
	public void setText(String text) { setDescription(text); }

	public int getPrecision() { return precision; }
	public void setPrecision(int precision) { this.precision = precision; }
	public int getFormatType() { return formatType; }
	public void setFormatType(int formatType) { this.formatType = formatType; }
	/** Integer format 4 makes a plain number without decimals. */
	public boolean isPlain() { return formatType == 4; }
	public int getAlignment() { return alignment; }
	public void setAlignment(int alignment) { this.alignment = alignment; }
	public int getDisplayMode() { return displayMode; }
	public void setDisplayMode(int displayMode) { this.displayMode = displayMode; }
	public float[] getCharOffsets() { return charOffsets; }
	public void setCharOffsets(float[] charOffsets) { this.charOffsets = charOffsets; }
	public float[] getCharWidths() { return charWidths; }
	public void setCharWidths(float[] charWidths) { this.charWidths = charWidths; }
	public boolean isCalculatable() { return calculatable; }
	public void setCalculatable(boolean calculatable) { this.calculatable = calculatable; }
	public boolean isHideZero() { return hideZero; }
	public void setHideZero(boolean hideZero) { this.hideZero = hideZero; }
	public boolean isAbsoluteValues() { return absoluteValues; }
	public void setAbsoluteValues(boolean absoluteValues) { this.absoluteValues = absoluteValues; }
	public boolean isStrictFormat() { return strictFormat; }
	public void setStrictFormat(boolean strictFormat) { this.strictFormat = strictFormat; }
	public boolean isGrouping() { return grouping; }
	public void setGrouping(boolean grouping) { this.grouping = grouping; }
	/** Whether the field shows and hides with its value. */
	public boolean isVisibilityBound() { return visibilityBound; }
	public void setVisibilityBound(boolean visibilityBound) { this.visibilityBound = visibilityBound; }
	public double getMinValue() { return minValue; }
	public void setMinValue(double minValue) { this.minValue = minValue; }
	public boolean hasMinValue() { return !Double.isNaN(minValue); }
	public double getMaxValue() { return maxValue; }
	public void setMaxValue(double maxValue) { this.maxValue = maxValue; }
	public boolean hasMaxValue() { return !Double.isNaN(maxValue); }
	/** Name of the dialog the field's popup button opens; none without a button. */
	public String getDialogName() { return dialogName; }
	public void setDialogName(String dialogName) { this.dialogName = dialogName == null ? "" : dialogName; }
	public boolean hasPopup() { return dialogName.length() > 0; }
	public String getStyleName() { return styleName; }
	public void setStyleName(String styleName) { this.styleName = styleName; }
	/** Reference of the value shown, when the field is not bound by its id. */
	public String getBinding() { return binding; }
	public void setBinding(String binding) { this.binding = binding; }

	/** The display format: precision decimals, digit groups when grouping. */
	public NumberFormat getNumberFormat()
	{
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(precision);
		format.setMaximumFractionDigits(precision);
		format.setGroupingUsed(grouping);
		return format;
	}

	public NumberFormat getNumberSettings() { return getNumberFormat(); }

	public NumberFormat getValueFormat() { return getNumberFormat(); }
}
