package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.Format;
import java.util.Date;

/**
 * A cell with its value, an optional link to a parent cell it follows, a calculated value that the
 * user may override, and its serialized form.
 */
public abstract class CellValue extends Cell implements Cloneable, ValueHolder
{
	public static final String VALUE_EDITED = "value_edited";
	public static final String DISPLAY_UPDATED = "display_updated";
	public static final String STATUS_CHANGED = "status_changed";
	public static final String DATA_LOADED = "data_loaded";
	public static final String LAYOUT_CHANGED = "layout_changed";

	private static boolean copyOnAttach = false;
	private static int updating = 0;
	private static int refreshing = 0;

	/** The cell this one follows while linked. */
	protected CellValue parent = null;
	private boolean parentUnlinked = false;
	private PropertyChangeListener parentListener = null;

	protected boolean empty = true;
	private Object data = null;

	private Object displayValue = null;
	private boolean dirty = true;

	private Object rawValue = null;
	private boolean calculated = false;
	private boolean overridden = false;
	private boolean undefined = false;

	private boolean negated = false;
	private boolean absolute = false;
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;
	private String formula = "";

	private byte typeCode = 0;
	private int rowIndex = -1;
	private int barcodeId = 0;
	private boolean skippable = false;
	private boolean filtered = false;
	private java.util.regex.Pattern validator = null;

	protected CellValue(byte type)
	{
		this(type, "");
	}

	protected CellValue(byte type, String name)
	{
		super(type, name);
	}

	protected CellValue(CellValue source)
	{
		super(source);
		this.typeCode = source.typeCode;
		this.negated = source.negated;
		this.absolute = source.absolute;
		this.minValue = source.minValue;
		this.maxValue = source.maxValue;
		this.formula = source.formula;
		this.rowIndex = source.rowIndex;
	}

	public static boolean isCopyOnAttach()
	{
		return copyOnAttach;
	}

	/** Controls then work on copies of the values, for example while a read-only view is shown. */
	public static void setCopyOnAttach(boolean flag)
	{
		copyOnAttach = flag;
	}

	/** True while a value is copied into linked or synchronized cells. */
	public static boolean isUpdating()
	{
		return updating > 0;
	}

	/** True while cells redisplay their values. */
	public static boolean isRefreshing()
	{
		return refreshing > 0;
	}

	// ---- value

	@Override
	public Object getValue()
	{
		if (hasParent())
		{
			return parent.getValue();
		}
		return empty ? null : data;
	}

	/** Home canton of the declaration, the value of {@link FieldOption#HOME_CANTON}. */
	public static final String HOME_CANTON = "NE";

	@Override
	public void setValue(Object value)
	{
		if (value instanceof FieldOption)
		{
			applyOption((FieldOption) value);
			return;
		}
		Object converted = convert(value);
		Object old = getValue();
		this.data = converted;
		this.empty = (converted == null);
		if (hasParent() && !equal(converted, parent.getValue()))
		{
			clearParentLink();
		}
		fireValueChange(old, converted);
	}

	/** A field option given as value: the home canton is a value, the others are options. */
	private void applyOption(FieldOption option)
	{
		if (option == FieldOption.HOME_CANTON)
			setValue(HOME_CANTON);
		else
			setOption(option, getValue());
	}

	/** Turns a value given from outside into the kind this cell holds; null empties the cell. */
	protected Object convert(Object value)
	{
		return value;
	}

	/** Text input must match the pattern; the argument is the message for a refused input. */
	public void setValidator(String pattern, String message)
	{
		this.validator = (pattern == null) ? null : java.util.regex.Pattern.compile(pattern);
	}

	/** Whether the text passes the validator of the field. */
	public boolean accepts(String text)
	{
		return validator == null || text == null || validator.matcher(text.trim()).matches();
	}

	/** Input that the validator refuses leaves the value as it was. */
	@Override
	public void setEditValue(Object value)
	{
		if (value instanceof String && !accepts((String) value))
		{
			fireValueChanged();
			return;
		}
		setValue(value);
		if (calculated)
		{
			setOverride();
		}
	}

	@Override
	public boolean isEmpty()
	{
		if (hasParent())
		{
			return parent.isEmpty();
		}
		return empty;
	}

	public boolean isNull()
	{
		return getValue() == null;
	}

	public boolean isFilled()
	{
		return !isEmpty();
	}

	public boolean isNumeric()
	{
		return getValue() instanceof Number;
	}

	@Override
	public void clearValue()
	{
		Object old = getValue();
		this.data = null;
		this.empty = true;
		if (hasParent() && parent.getValue() != null)
		{
			clearParentLink();
		}
		fireValueChange(old, null);
	}

	/** What a control shows while the value itself is kept aside. */
	public Object getBlankValue()
	{
		return isTextual() ? "" : null;
	}

	/** The value text; empty for an empty cell. */
	public String getTextOrEmpty()
	{
		return isEmpty() ? "" : formatValue(getValue());
	}

	protected boolean isTextual()
	{
		return false;
	}

	/** Text values show without padding. */
	public boolean hasNoPadding()
	{
		return isTextual();
	}

	/** Multi-line text is printed on a listing page instead of in its field. */
	public boolean requiresListing()
	{
		Object v = getValue();
		return (v instanceof String) && ((String) v).indexOf('\n') >= 0;
	}

	/** The kind of data; 1 is an integer. */
	public byte getDataType()
	{
		return getType();
	}

	public byte getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(byte typeCode)
	{
		this.typeCode = typeCode;
	}

	public boolean isTypeSet()
	{
		return getTypeCode() != 0;
	}

	public boolean supportsType(byte other)
	{
		return other == getType();
	}

	public void setValueFormat(Object format)
	{
		if (format instanceof Format)
		{
			setFormat((Format) format);
		}
		else if (format instanceof String)
		{
			setFormat((String) format);
		}
	}

	// ---- display value

	public Object getDisplayValue()
	{
		if (isDisplayBlank())
		{
			return isEmpty() ? null : formatValue(getValue());
		}
		return displayValue;
	}

	public void setDisplayValue(Object value)
	{
		if (value == null)
		{
			clearDisplayValue();
			return;
		}
		this.displayValue = value;
		setDirty(false);
		listeners.firePropertyChange(DISPLAY_UPDATED, null, value);
	}

	public void clearDisplayValue()
	{
		this.displayValue = null;
		setDirty(true);
	}

	/** True while no display value is set or the set one is stale. */
	protected boolean isDisplayBlank()
	{
		return dirty;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	/** True while the shown text is older than the value, so an editor drops its caret index. */
	public boolean hasPendingIndex()
	{
		return dirty && isChanged();
	}

	/** Typing into the field replaces the whole value. */
	public boolean isOverwritable()
	{
		return canEdit();
	}

	protected void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/** Recomputes the display text from the value. */
	public void updateDisplay()
	{
		setDisplayValue(isEmpty() ? null : formatValue(getValue()));
	}

	// ---- events

	protected void fireTextChange(String oldText, String newText)
	{
		fireValueChange(oldText, newText);
	}

	protected void fireEditTextChange(String oldText, String newText)
	{
		setChanged(true);
		setDirty(true);
		listeners.firePropertyChange(VALUE_EDITED, oldText, newText);
		listeners.firePropertyChange(VALUE_UPDATED, oldText, newText);
	}

	private void fireValueChange(Object oldValue, Object newValue)
	{
		setChanged(true);
		setDirty(true);
		listeners.firePropertyChange(VALUE_UPDATED, oldValue, newValue);
	}

	/** Tells the listeners that the value changed, whatever it was before. */
	public void fireValueChanged()
	{
		listeners.firePropertyChange(VALUE_UPDATED, null, getValue());
	}

	public void notifyChanged()
	{
		fireValueChanged();
	}

	/** Lets listeners redisplay the current value. */
	public void refresh()
	{
		refreshing++;
		try
		{
			setDirty(true);
			fireValueChanged();
		}
		finally
		{
			refreshing--;
		}
	}

	/** Takes up the linked value again and redisplays it. */
	public void reload()
	{
		if (parent != null && parentUnlinked && equal(data, parent.getValue()))
		{
			linkTo(parent);
		}
		refresh();
	}

	public void updateState()
	{
		fireStateChanged();
		listeners.firePropertyChange(STATUS_CHANGED, null, this);
		if (isLinked())
		{
			fireValueChanged();
		}
	}

	public void bindValueListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(VALUE_UPDATED, l);
	}

	public void bindEditListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(VALUE_EDITED, l);
	}

	public void bindStateListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(STATE_CHANGED, l);
	}

	public void bindRenderListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(DISPLAY_UPDATED, l);
	}

	public void bindDataListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(DATA_LOADED, l);
	}

	public void bindLayoutListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(LAYOUT_CHANGED, l);
	}

	public void addValueListener(PropertyChangeListener l)
	{
		bindValueListener(l);
	}

	public void removeValueListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(VALUE_UPDATED, l);
	}

	public void removeEditListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(VALUE_EDITED, l);
	}

	public void removeRenderListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(DISPLAY_UPDATED, l);
	}

	public void addStateListener(PropertyChangeListener l)
	{
		bindStateListener(l);
	}

	public void removeStateListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(STATE_CHANGED, l);
	}

	public void addStatusListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(STATUS_CHANGED, l);
	}

	public void removeStatusListener(PropertyChangeListener l)
	{
		listeners.removePropertyChangeListener(STATUS_CHANGED, l);
	}

	/** Drops all listeners and the link. */
	public void release()
	{
		unlink();
		for (PropertyChangeListener l : listeners.getPropertyChangeListeners())
		{
			listeners.removePropertyChangeListener(l);
		}
	}

	// ---- link to a parent cell

	/** Makes this cell show and follow the value of the source until it is unlinked. */
	public void linkTo(CellValue source)
	{
		if (source == null || source == this)
		{
			return;
		}
		Object old = getValue();
		unlink();
		this.parent = source;
		this.parentUnlinked = false;
		this.parentListener = new ParentListener();
		source.bindValueListener(parentListener);
		fireValueChange(old, getValue());
	}

	public void unlink()
	{
		if (parent != null && parentListener != null)
		{
			parent.removeValueListener(parentListener);
		}
		parent = null;
		parentListener = null;
		parentUnlinked = false;
	}

	public boolean isLinked()
	{
		return hasParent();
	}

	protected boolean hasParent()
	{
		return parent != null && !parentUnlinked;
	}

	protected boolean isParentUnlinked()
	{
		return parentUnlinked;
	}

	/** Stops following the parent but keeps it, so reload can link again to an equal value. */
	protected void clearParentLink()
	{
		if (parent != null && parentListener != null)
		{
			parent.removeValueListener(parentListener);
		}
		parentListener = null;
		parentUnlinked = true;
	}

	private final class ParentListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			updating++;
			try
			{
				fireValueChange(evt.getOldValue(), getValue());
			}
			finally
			{
				updating--;
			}
		}
	}

	// ---- calculated value and user override

	/** True when the value comes from a calculation. */
	public boolean isCalculated()
	{
		return calculated || hasFormula();
	}

	public boolean isOverridden()
	{
		return overridden;
	}

	/** Keeps the current value as the user's, in place of the calculated one. */
	public void setOverride()
	{
		if (!overridden)
		{
			overridden = true;
			listeners.firePropertyChange(STATUS_CHANGED, false, true);
		}
	}

	/** Drops the user's value and shows the calculated one again. */
	public void clearOverride()
	{
		boolean was = overridden;
		overridden = false;
		if (calculated)
		{
			applyRaw();
		}
		if (was)
		{
			listeners.firePropertyChange(STATUS_CHANGED, true, false);
		}
	}

	public Object getRawValue()
	{
		return rawValue;
	}

	/** Sets the calculated value; it becomes the value unless the user overrode it. */
	public void setRawValue(Object value, boolean defined)
	{
		this.rawValue = value;
		this.undefined = !defined;
		this.calculated = true;
		if (!overridden)
		{
			applyRaw();
		}
	}

	private void applyRaw()
	{
		if (undefined || rawValue == null)
		{
			clearValue();
		}
		else
		{
			setValue(rawValue);
		}
	}

	public boolean isUndefined()
	{
		return undefined;
	}

	/** Marks the value as calculated by the program. */
	public void setComputed(boolean computed)
	{
		setState(computed, overridden && computed);
	}

	public void setState(boolean calculated, boolean overridden)
	{
		this.calculated = calculated;
		this.overridden = overridden;
		listeners.firePropertyChange(STATUS_CHANGED, null, this);
	}

	public boolean getReadOnlyState()
	{
		return isReadOnly();
	}

	public void setReadOnlyState(boolean readOnly)
	{
		setReadOnly(readOnly);
	}

	/** The link popup cannot be used on a value that follows another one. */
	public boolean disablesPopup()
	{
		return isLinked();
	}

	public boolean hidesPopup()
	{
		return isReadOnly();
	}

	// ---- numeric settings (ValueHolder)

	public boolean isNegated()
	{
		return negated;
	}

	public void setNegated(boolean negated)
	{
		this.negated = negated;
	}

	public boolean isAbsoluteMode()
	{
		return absolute;
	}

	@Override
	public void setAbsolute(boolean absolute)
	{
		this.absolute = absolute;
	}

	@Override
	public double getMinValue()
	{
		return minValue;
	}

	@Override
	public double getMaxValue()
	{
		return maxValue;
	}

	/** Sets the lower limit; a design limit replaces any other, otherwise only a narrower one is kept. */
	@Override
	public void setMinValue(double value, boolean design)
	{
		if (design || value > minValue)
		{
			minValue = value;
		}
	}

	@Override
	public void setMaxValue(double value, boolean design)
	{
		if (design || value < maxValue)
		{
			maxValue = value;
		}
	}

	@Override
	public boolean hasFormula()
	{
		return formula != null && formula.trim().length() > 0;
	}

	@Override
	public String getFormula()
	{
		return formula;
	}

	@Override
	public void setFormula(String text)
	{
		String old = this.formula;
		this.formula = (text == null) ? "" : text;
		listeners.firePropertyChange(STATUS_CHANGED, old, this.formula);
	}

	// ---- value as its own holder (ValueHolder)

	@Override
	public String getControlId()
	{
		return getName();
	}

	@Override
	public Cell getEntry()
	{
		return this;
	}

	@Override
	public Cell getCell()
	{
		return this;
	}

	@Override
	public void attach(Cell value)
	{
		attachValue((CellValue) value);
	}

	@Override
	public void attachValue(CellValue value)
	{
		linkTo(value);
	}

	@Override
	public void detachValue(boolean keepValue)
	{
		Object current = getValue();
		unlink();
		if (keepValue)
		{
			setValue(current);
		}
	}

	@Override
	public KeyBuilder getControl()
	{
		return (getConfig() instanceof KeyBuilder) ? (KeyBuilder) getConfig() : null;
	}

	/** The reference by which a form element binds this value: its id. */
	public String getValueRef()
	{
		return getId();
	}

	// ---- row, state flags

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setRowIndex(int rowIndex)
	{
		this.rowIndex = rowIndex;
	}

	public int getBarcodeId()
	{
		return barcodeId;
	}

	public void setBarcodeId(int id)
	{
		this.barcodeId = id;
	}

	public void setSkippable(boolean skippable)
	{
		this.skippable = skippable;
	}

	public void setFiltered(boolean filtered)
	{
		if (this.filtered != filtered)
		{
			this.filtered = filtered;
			listeners.firePropertyChange(LAYOUT_CHANGED, !filtered, filtered);
		}
	}

	/** Filtered out of the current table view. */
	public boolean isExcluded()
	{
		return filtered;
	}

	/** Counts for completeness checks: enabled, not skippable and not filtered. */
	public boolean isApplicable()
	{
		return isEnabled() && !skippable && !filtered;
	}

	public void reset()
	{
		reset(false);
	}

	/** Empties the value; personal values keep theirs on a personalized reset if static. */
	public void reset(boolean personalize)
	{
		unlink();
		overridden = false;
		calculated = false;
		rawValue = null;
		if (!(personalize && isStatic()))
		{
			clearValue();
		}
		clearDisplayValue();
	}

	// ---- copies

	@Override
	public Object clone()
	{
		try
		{
			CellValue c = (CellValue) super.clone();
			c.listeners = new PropertyChangeSupport(c);
			c.parentListener = null;
			if (c.parent != null && !parentUnlinked)
			{
				c.parent = null;
				c.linkTo(parent);
			}
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public CellValue copy()
	{
		CellValue c = (CellValue) clone();
		c.unlink();
		c.clearValue();
		c.setChanged(false);
		return c;
	}

	/** Takes the value and the calculation state of the other cell. */
	public void copyFrom(CellValue other)
	{
		copyValueFrom(other);
		this.rawValue = other.rawValue;
		this.calculated = other.calculated;
		this.overridden = other.overridden;
		this.undefined = other.undefined;
		this.negated = other.negated;
		this.formula = other.formula;
	}

	/** Shows the current value of the other cell. */
	public void setCellValue(CellValue other)
	{
		copyValueFrom(other);
	}

	public void copyValueFrom(CellValue other)
	{
		updating++;
		try
		{
			if (other.isEmpty())
			{
				clearValue();
			}
			else
			{
				setValue(other.getValue());
			}
		}
		finally
		{
			updating--;
		}
	}

	public void copyMetadataFrom(CellValue other)
	{
		copySettingsFrom(other);
		this.typeCode = other.typeCode;
		this.minValue = other.minValue;
		this.maxValue = other.maxValue;
		this.absolute = other.absolute;
	}

	// ---- stream form

	/** Writes name, state and value; readCell reads them back in this order. */
	public void writeCell(DataOutputStream out) throws IOException
	{
		out.writeUTF(getName());
		out.writeUTF(getId() == null ? "" : getId());
		out.writeInt(getFlags());
		out.writeBoolean(isEnabled());
		out.writeBoolean(isVisible());
		out.writeBoolean(isLocked());
		out.writeBoolean(isNotPrinted());
		out.writeBoolean(calculated);
		out.writeBoolean(overridden);
		out.writeBoolean(negated);
		out.writeUTF(formula);
		out.writeInt(getUsageCount());
		out.writeBoolean(isDisplayBlank());
		writeTo(out);
	}

	public void readCell(DataInputStream in) throws IOException
	{
		setName(in.readUTF());
		setId(in.readUTF());
		setFlags(in.readInt());
		setEnabled(in.readBoolean());
		setVisible(in.readBoolean());
		setLocked(in.readBoolean());
		setNotPrinted(in.readBoolean());
		calculated = in.readBoolean();
		overridden = in.readBoolean();
		negated = in.readBoolean();
		formula = in.readUTF();
		in.readInt(); // the attachment count: the module counts the attachments it reads back
		setDirty(in.readBoolean());
		readFrom(in);
		setChanged(false);
		listeners.firePropertyChange(DATA_LOADED, null, this);
	}

	/** Writes the value: a kind byte, then the value. */
	protected void writeTo(DataOutputStream out) throws IOException
	{
		Object v = isEmpty() ? null : getValue();
		if (v == null)
		{
			out.writeByte(0);
		}
		else if (v instanceof Double || v instanceof Float)
		{
			out.writeByte(1);
			out.writeDouble(((Number) v).doubleValue());
		}
		else if (v instanceof Number)
		{
			out.writeByte(2);
			out.writeLong(((Number) v).longValue());
		}
		else if (v instanceof Boolean)
		{
			out.writeByte(3);
			out.writeBoolean((Boolean) v);
		}
		else if (v instanceof Date)
		{
			out.writeByte(4);
			out.writeLong(((Date) v).getTime());
		}
		else
		{
			out.writeByte(5);
			out.writeUTF(String.valueOf(v));
		}
		if (!isDisplayBlank())
		{
			out.writeUTF(String.valueOf(displayValue));
		}
	}

	protected void readFrom(DataInputStream in) throws IOException
	{
		Object v;
		switch (in.readByte())
		{
			case 1: v = in.readDouble(); break;
			case 2: v = in.readLong(); break;
			case 3: v = in.readBoolean(); break;
			case 4: v = new Date(in.readLong()); break;
			case 5: v = in.readUTF(); break;
			default: v = null;
		}
		this.data = convert(v);
		this.empty = (this.data == null);
		if (!isDisplayBlank())
		{
			this.displayValue = in.readUTF();
		}
	}

	protected static boolean equal(Object a, Object b)
	{
		return (a == null) ? (b == null) : a.equals(b);
	}
}
