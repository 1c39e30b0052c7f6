/*
 * Holds one text cell of type code 3. The cell keeps trimmed text and a separate display string,
 * and it can also run in list mode with a 1-based list index and choice arrays. While a parent
 * StringColumn is linked, reads of text, list index and object value come from the parent, and
 * setText drops that link once the local value differs from the parent's. Changes go through two
 * paths: setText fires text-change events and checks the parent link, while setEditValue and
 * setRawText fire edit-text events only. writeTo and readFrom use one fixed field order, which
 * both sides must keep in step.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Represents a text value.
 */
public final class StringColumn extends CellValue
{
	private final static Logger logger = Logger.getLogger(StringColumn.class.getName());

	/**
	 * text is the stored, trimmed value; value is the separate display string, set through
	 * setDisplayValue and returned by getDisplayValue.
	 */
	private String text = "";
	private String value = "";

	private boolean listMode = false;
	/**
	 * -1 means no entry is selected; setListIndex turns 0 into 1, so a stored index is either -1
	 * or what a caller passed that was not 0.
	 */
	private int listIndex = -1;

	private String[] choiceValues = null;
	private String[] choiceLabels = null;

	private Object objectValue = null;

	private int order = 0;
	private boolean required = false;
	private boolean visible = false;
	private byte typeCode = 0;
	private boolean extended = false;

        private boolean pendingUpdate = false;

	/**
	 * Instantiates a new {@link StringColumn}.
	 */
	public StringColumn()
	{
		// Each constructor passes type 3, and supportsType accepts 3 and 8. The list-mode column
		// that Record.createColumn makes for type 8 is still built with type 3.
		super((byte) 3);
	}

	/**
	 * Instantiates a new {@link StringColumn} with the provided
	 * name.
	 */
	public StringColumn(String name)
	{
		super((byte) 3, name);
	}

	/**
	 * Instantiates a new {@link StringColumn} with the provided
	 * name and list mode.
	 */
	public StringColumn(String name, boolean list)
	{
		super((byte) 3, name);

		setListMode(list);
	}

	/**
	 * Instantiates a new {@link StringColumn} with the provided
	 * name and text.
	 */
	public StringColumn(String name, String text)
	{
		super((byte) 3, name);

		setText(text);
	}

	/**
	 * Instantiates a new {@link StringColumn} as a copy of the specified
	 * instance.
	 */
	public StringColumn(StringColumn source)
	{
		super(source);

                // The text is copied only for a non-empty source, through getRawText, so it comes
                // from the source's parent if the source has one. This body itself sets only text,
                // list state, order and required.
                if (!source.isEmpty())
                {
                    setText(source.getRawText());
                }
		
                if (source.isListMode())
                {
                	setListMode(true);
                	setListIndex(source.getListIndex());
                }
		
                setOrder(source.getOrder());
                setRequired(source.isRequired());
	}

	@Override
	public Object clone()
	{
		StringColumn value = new StringColumn(this);

		if (isListMode())
		{
			value.setListMode(true);
			value.setListIndex(getListIndex());
		}

		return value;
	}

	@Override
	public CellValue copy()
	{
		StringColumn copy = (StringColumn) this.clone();
		// The clone keeps list mode, list index and order but loses its value, which is how
		// Record's copy constructor gets a blank column of the same shape before calling copyFrom.
		copy.clearValue();

		return copy;
	}

	@Override
	public void copyFrom(CellValue other)
	{	
		super.copyFrom(other);

		if (other instanceof StringColumn)
		{
			setListMode(((StringColumn) other).isListMode());
			setListIndex(((StringColumn) other).getListIndex());
			setOrder(((StringColumn) other).getOrder());
		}
	}

	private StringColumn getParent()
	{
		return (StringColumn) parent;
	}

	@Override
	public Object getValue()
	{
		// An empty cell gives null here, whereas getRawText and getTextOrEmpty give "".
		if (isEmpty())
		{
			return null;
		}
		if (hasParent())
		{
			return getParent().getValue();
		}

		return text;
	}

	private String getRawText()
	{
		if (isEmpty())
		{
			return "";
		}
		if (hasParent())
		{
			return getParent().getRawText();
		}

		return text;
	}

	/**
	 * Returns the {@link #getRawText() value} directly (if not empty).
	 */
	public final String getTextOrEmpty()
	{
		if (isEmpty())
		{
			return "";
		}
		return this.getRawText();
	}

	/** The text; empty for an empty cell. */
	public String getText()
	{
		return getTextOrEmpty();
	}

	@Override
	public void setValue(Object value)
	{		
		if (value == null)
		{
			clearValue();
		}
		else if (value instanceof String)
		{
			setText((String)value);
		}
		else if (value instanceof Double)
		{
			setText(String.valueOf(((Double)value).doubleValue()));
		}
		else if (value instanceof Integer)
		{
			setText(String.valueOf(((Integer)value).intValue()));
		}
		else if (value instanceof Boolean)
		{
			setText(String.valueOf(((Boolean)value).booleanValue()));
		}
		else if (value instanceof java.util.Date)
		{
			this.setText(DateFormats.formatDate((java.util.Date) value));
		}
		else
		{
			clearValue();
		}
	}

	public void setText(String text)
	{
		String oldText = this.text;
		boolean isEmpty = empty;

		// Input is trimmed before it is stored. For example, "  ab " is stored as "ab", and "   "
		// is stored as "" and marked empty.
		this.text = (text == null) ? "" : text.trim();
		this.empty = (text == null) ? true : (this.text.trim().length() == 0);

		// In list mode a selected index keeps the cell non-empty even when its text is blank.
		if (listMode)
		{
			if (listIndex != -1)
			{
				this.empty = false;
			}
		}

		// In list mode the link is compared by list index, otherwise by text. For example, with
		// parent text "A", setText("B") clears the link, and later reads use this cell's own "B".
		if (hasParent() && !isParentUnlinked())
		{
			StringColumn parent = getParent();
			if (isListMode())
			{
				if ((parent != null) && (this.listIndex != parent.getListIndex()))
				{
					clearParentLink();
				}
			}
			else
			{
				if ((parent != null) && !parent.getRawText().equals(this.text))
				{
					clearParentLink();
				}
			}
		}

		// When the cell was empty and now has text, listeners get null as the old value rather
		// than the stale text.
		if (isEmpty && DateFormats.hasText(this.text))
		{
			super.fireTextChange(null, this.text);
		}
		else
		{
			super.fireTextChange(oldText, this.text);
		}
	}

	@Override
	public void setEditValue(Object value)
	{
		if (value == null)
		{
			clearValue();
		}
		else if (value instanceof String)
		{
			setRawText((String)value);
		}
		else if (value instanceof Double)
		{
			setRawText(String.valueOf(((Double)value).doubleValue()));
		}
		else if (value instanceof Integer)
		{
			setRawText(String.valueOf(((Integer)value).intValue()));
		}
		else if (value instanceof Boolean)
		{
			setRawText(String.valueOf(((Boolean)value).booleanValue()));
		}
		else if (value instanceof java.util.Date)
		{
			this.setRawText(DateFormats.formatDate((java.util.Date) value));
		}
		else
		{
			clearValue();
		}
	}

	/**
	 * Follows the same trim and empty rules as setText, but skips the list-mode index check and
	 * the parent-link check. It fires edit events instead, with null as the old value whenever the
	 * cell was empty before.
	 */
	public void setRawText(String text)
	{
		String oldText = this.text;
		boolean isEmpty = empty;

		this.text = (text == null) ? "" : text.trim();
		this.empty = (text == null) ? true : (this.text.trim().length() == 0);

		if (isEmpty)
		{
			super.fireEditTextChange(null, this.text);
		}
		else
		{
			super.fireEditTextChange(oldText, this.text);
		}
	}

	public boolean isListMode()
	{
		return listMode;
	}

	public void setListMode(boolean mode)
	{
		this.listMode = mode;
	}

	public int getListIndex()
	{
		// A linked parent's index wins over the local one.
		if (hasParent())
		{
			return getParent().getListIndex();
		}

		return listIndex;
	}

	public void setListIndex(int index)
	{
		// Resetting to -1 does not set empty back to true; only setText, setRawText or clearing
		// the value change it.
		if (index == 0)
		{
			logger.warning("list index is 1-based. value: " + getName());
			index = 1;
		}

		this.listIndex = index;

		if (isListMode() && (this.listIndex != -1))
		{
			empty = false;
		}
	}
        
        public void setListIndexPending(int index)
        {
            this.setListIndex(index);
            
            // The flag stays set until clearPendingUpdate is called, and writeTo and readFrom
            // carry it across serialization.
            pendingUpdate = true;
            this.refresh();
            this.updateDisplay();
        }
        
        public boolean isPendingUpdate()
        {
            return pendingUpdate;
        }
        
        public void clearPendingUpdate()
        {
            pendingUpdate = false;
        }
        
	@Override
	public void refresh()
	{
		super.refresh();
	}

	/**
	 * Selects the list entry at the 1-based index and tells the listeners.
	 */
	public void selectIndex(int index)
	{
		setListIndex(index);
		refresh();
	}

	public void resetListIndex()
	{
		setListIndex(-1);
	}

	public Object getObjectValue()
	{
		if (hasParent())
		{
			return getParent().getObjectValue();
		}

		return objectValue;
	}

	public void setObjectValue(Object obj)
	{
		objectValue = obj;
	}

	public void setChoices(String[] values, String[] labels)
	{
		// Equality is checked before the fields are replaced, so refresh runs only on a real
		// change. Copying the incoming arrays keeps later caller edits out, but the getters return
		// the stored arrays themselves.
		boolean valueChange = !Arrays.equals(this.choiceValues, values);
		boolean labelChange = !Arrays.equals(this.choiceLabels, labels);

		this.choiceValues = null;
		this.choiceLabels = null;

		if (values != null)
		{
			this.choiceValues = new String[values.length];
			System.arraycopy(values, 0, this.choiceValues, 0, this.choiceValues.length);
		}
		if (labels != null)
		{
			this.choiceLabels = new String[labels.length];
			System.arraycopy(labels, 0, this.choiceLabels, 0, this.choiceLabels.length);
		}

		if (valueChange || labelChange)
		{
			this.refresh();
		}
	}

	public String[] getChoiceValues()
	{
		return choiceValues;
	}

	public String[] getChoiceLabels()
	{
		return choiceLabels;
	}

	@Override
	protected boolean isTextual()
	{
		return true;
	}

	@Override
	public Object getDisplayValue()
	{
		// A blank display gives null no matter what value still holds.
		if (isDisplayBlank())
		{
			return null;
		}
		return value;
	}

	@Override
	public void setDisplayValue(Object value)
	{
		if (value == null)
		{
			clearDisplayValue();
		}
		else if (value instanceof String)
		{
			setDisplayText((String) value);
		}
		else if (value instanceof Double)
		{
			setDisplayText(String.valueOf(((Double)value).doubleValue()));
		}
		else if (value instanceof Integer)
		{
			setDisplayText(String.valueOf(((Integer)value).intValue()));
		}
		else if (value instanceof Boolean)
		{
			setDisplayText(String.valueOf(((Boolean)value).booleanValue()));
		}
		else if (value instanceof java.util.Date)
		{
			this.setDisplayText(DateFormats.formatDate((java.util.Date) value));
		}
		else
		{
			clearDisplayValue();
		}
	}

	private void setDisplayText(String text)
	{
		this.value = text;
		// Setting the display text marks the cell as no longer dirty.
		this.setDirty(false);
	}

	@Override
	protected void writeTo(DataOutputStream stream) throws IOException
	{
		// Order: raw text, list flag, list index if in list mode, display text if not blank,
		// required, visible, type code, pending flag. The display text is written only when
		// isDisplayBlank is false, and readFrom decides whether to read it from the reader's own
		// display state, so both must agree.
		stream.writeUTF(getRawText());

		stream.writeBoolean(isListMode());
		if (isListMode())
		{
			stream.writeInt(getListIndex());
		}

		if (!isDisplayBlank())
		{
			stream.writeUTF(value);
		}
		stream.writeBoolean(isRequired());
		stream.writeBoolean(isVisible());
		stream.writeByte(getTypeCode());
                
                stream.writeBoolean(isPendingUpdate());
                
		stream.flush();
	}

	@Override
	protected void readFrom(DataInputStream stream)
	{
		try
		{
			// Setting the text through setRawText fires edit events while reading. An IOException
			// stops the read, and fields not yet read keep their earlier values.
			setRawText(stream.readUTF());

			setListMode(stream.readBoolean());
			if (isListMode())
			{
				setListIndex(stream.readInt());
			}

			if (!isDisplayBlank())
			{
				this.value = stream.readUTF();
			}
			required = stream.readBoolean();
			visible = stream.readBoolean();
			typeCode = stream.readByte();
                        
                        pendingUpdate = stream.readBoolean();
		}
		catch (IOException e)
		{
			// end of stream
		}
	}

	@Override
	public void reset(boolean personalize)
	{
		// Text and list index are cleared before the inherited reset runs.
		this.text = "";
		this.resetListIndex();
		super.reset(personalize);
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int index)
	{
		order = index;
	}

	@Override
	public boolean isRequired()
	{
		return required;
	}

	@Override
	public void setRequired(boolean required)
	{
		this.required = required;
	}

	@Override
	public void copyMetadataFrom(CellValue other)
	{
		if (other instanceof StringColumn)
		{
			StringColumn value = (StringColumn) other;

			// handle list index
			setListMode(value.isListMode());
			if (value.isListMode())
			{
				// A source with no selection clears this index only if the source is empty as
				// well; a non-empty source with index -1 leaves this cell's index as it is.
				if (value.getListIndex() == -1)
				{
					if (value.isEmpty())
					{
						resetListIndex();
					}
				}
				else
				{
					setListIndex(value.getListIndex());
				}
			}

			// inherit string-"choice" lists
			setChoices(value.getChoiceValues(), value.getChoiceLabels());
		}

		super.copyMetadataFrom(other);
	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean supportsType(byte other)
	{
		return (other == 3) || (other == 8);
	}

	@Override
	public byte getTypeCode()
	{
		return this.typeCode;
	}

	public void setTypeCode(byte newTypeCode)
	{
		this.typeCode = newTypeCode;
	}

	@Override
	public boolean isTypeSet()
	{
		// A type code of 0, the default, counts as not set.
		return this.getTypeCode() != 0;
	}

	public void setExtended(boolean flag)
	{
		this.extended = flag;
	}
}
