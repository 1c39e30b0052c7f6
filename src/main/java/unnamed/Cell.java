package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A named value of a form: its state flags (visible, enabled, locked...) and its change listeners.
 */
public abstract class Cell
{
	public static final String VALUE_UPDATED = "value_updated";
	public static final String STATE_CHANGED = "state_changed";
	public static final String ATTACHMENTS_COUNT = "attachments_count";

	/** Set while the data is written for a snapshot. */
	private static boolean suppressed = false;

	protected String name;
	private String id;
	private byte type;
	private int flags = 0;
	private int usageCount = 0;
	private boolean enabled = true;
	private boolean visible = true;
	private boolean locked = false;
	private boolean readOnly = false;
	private boolean bound = false;
	private boolean generated = false;
	private boolean fixed = false;
	private boolean notPrinted = false;
	private boolean required = false;
	private boolean changed = false;
	private Object format = null;
	private Object config = null;
	private final java.util.Map<Object, Object> options = new java.util.HashMap<Object, Object>();

	/** Renewed for each clone, so copies never share listeners. */
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	protected Cell(byte type, String name)
	{
		this.type = type;
		this.name = (name == null) ? "" : name;
		this.id = this.name;
	}

	/** Copies the settings of the source, not its value and not its listeners. */
	protected Cell(Cell source)
	{
		this(source.type, source.name);
		this.id = source.id;
		this.flags = source.flags;
		this.enabled = source.enabled;
		this.visible = source.visible;
		this.locked = source.locked;
		this.readOnly = source.readOnly;
		this.bound = source.bound;
		this.generated = source.generated;
		this.fixed = source.fixed;
		this.notPrinted = source.notPrinted;
		this.required = source.required;
		this.format = source.format;
		this.config = source.config;
	}

	/** Copies format, flags and required state of the other cell. */
	protected void copySettingsFrom(Cell other)
	{
		this.format = other.format;
		this.flags = other.flags;
		this.required = other.required;
	}

	public static boolean isSuppressed()
	{
		return suppressed;
	}

	public static void setSuppressed(boolean flag)
	{
		suppressed = flag;
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public abstract boolean isEmpty();

	/** Sets the value as typed by the user or loaded from a property. */
	public void setEditValue(Object value)
	{
		setValue(value);
	}

	/** Empties the value. */
	public abstract void clearValue();

	public void clear()
	{
		clearValue();
	}

	/** A fresh cell of the same kind and settings, without the value. */
	public abstract CellValue copy();

	/** Sets the value from its text form, as stored in a property map. */
	public void setFromString(String text)
	{
		setValue(text);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		if (id == null || id.length() == 0)
		{
			id = name;
		}
	}

	/** Identifier, by default the name; table cells use "table/row/column/name". */
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public byte getType()
	{
		return type;
	}

	protected void setType(byte type)
	{
		this.type = type;
	}

	/** Keeps the column or field definition this cell was created for. */
	public void bindConfig(Object definition)
	{
		this.config = definition;
	}

	public Object getConfig()
	{
		return config;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			fireStateChanged();
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setHidden(boolean hidden)
	{
		setVisible(!hidden);
	}

	public void setVisible(boolean visible)
	{
		if (this.visible != visible)
		{
			this.visible = visible;
			fireStateChanged();
		}
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		if (this.locked != locked)
		{
			this.locked = locked;
			fireStateChanged();
		}
	}

	public boolean isReadOnly()
	{
		return readOnly || locked;
	}

	public void setReadOnly(boolean readOnly)
	{
		if (this.readOnly != readOnly)
		{
			this.readOnly = readOnly;
			fireStateChanged();
		}
	}

	public boolean isEditable()
	{
		return enabled && !isReadOnly();
	}

	/** Whether a field may take typing now; its enabled flag is the visibility rule's, not the user's. */
	public boolean canEdit()
	{
		return !isReadOnly();
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	/** An optional field need not be filled. */
	public void setOptional(boolean optional)
	{
		setRequired(!optional);
	}

	/** Opens the field for input. */
	public void enableInput()
	{
		setEnabled(true);
		setReadOnly(false);
	}

	public boolean isBound()
	{
		return bound;
	}

	public void setBound(boolean bound)
	{
		this.bound = bound;
	}

	public boolean isGenerated()
	{
		return generated;
	}

	public void setGenerated(boolean generated)
	{
		this.generated = generated;
	}

	/** Static values keep their content when the form is reset. */
	public void setStatic(boolean fixed)
	{
		this.fixed = fixed;
	}

	public boolean isStatic()
	{
		return fixed;
	}

	/** Persistent values keep their content when the form is reset, as static ones. */
	public void setPersistent(boolean persistent)
	{
		setStatic(persistent);
	}

	/** Sets an option of the field (printing, checking, choice list...), with its argument. */
	public void setOption(Object option, Object argument)
	{
		options.put(option, argument);
		fireStateChanged();
	}

	public boolean hasOption(Object option)
	{
		return options.containsKey(option);
	}

	public Object getOptionArgument(Object option)
	{
		return options.get(option);
	}

	/** Values of a form may be read by other forms' formulas unless they are static. */
	public boolean isExported()
	{
		return !fixed;
	}

	/** A generated value that no control shows but that holds data. */
	public boolean isRemovable()
	{
		return generated && !bound && !isEmpty();
	}

	public boolean isNotPrinted()
	{
		return notPrinted;
	}

	public void setNotPrinted(boolean notPrinted)
	{
		if (this.notPrinted != notPrinted)
		{
			this.notPrinted = notPrinted;
			fireStateChanged();
		}
	}

	/** True once the value was changed after loading. */
	public boolean isChanged()
	{
		return changed;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	public void setFormat(String pattern)
	{
		this.format = pattern;
	}

	public void setFormat(Format format)
	{
		this.format = format;
	}

	/** Formats the given value with the format set on this cell, or plainly without one. */
	protected String formatValue(Object value)
	{
		if (value == null)
		{
			return "";
		}
		if (format instanceof Format)
		{
			return ((Format) format).format(value);
		}
		if (format instanceof String && ((String) format).length() > 0)
		{
			if (value instanceof Date)
			{
				return new SimpleDateFormat((String) format).format(value);
			}
			if (value instanceof Number)
			{
				return new DecimalFormat((String) format).format(value);
			}
		}
		return String.valueOf(value);
	}

	// ---- attachments

	public int getUsageCount()
	{
		return usageCount;
	}

	public void setUsageCount(int count)
	{
		int old = this.usageCount;
		this.usageCount = Math.max(0, count);
		listeners.firePropertyChange(ATTACHMENTS_COUNT, old, this.usageCount);
		if (old != this.usageCount)
			fireStateChanged(); // the number of attachments is part of the state a field shows
	}

	public int getAttachmentCount()
	{
		return usageCount;
	}

	/** Number of attachments already added to this value, for the menu text. */
	public int getAttachments()
	{
		return usageCount;
	}

	/** A shown value that may be changed. */
	public boolean canAddAttachment()
	{
		return canEdit() && isVisible();
	}

	// ---- listeners

	public void addListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(listener);
	}

	/** Listens to changes of the value. */
	public void addChangeListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(VALUE_UPDATED, listener);
	}

	public void removeChangeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(VALUE_UPDATED, listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		addListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		removeListener(listener);
	}

	public PropertyChangeListener[] getPropertyChangeListeners()
	{
		return listeners.getPropertyChangeListeners();
	}

	protected void fireStateChanged()
	{
		listeners.firePropertyChange(STATE_CHANGED, null, this);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + name + "=" + getValue() + "]";
	}
}
