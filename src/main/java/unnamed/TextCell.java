package unnamed;

/**
 * A text value of a form, optionally a list whose 1-based index selects one of its choices.
 */
public class TextCell extends CellValue
{
	private boolean listMode = false;
	private int listIndex = -1;
	private String[] choiceValues = null;
	private String[] choiceLabels = null;
	private int order = 0;
	private NumericCell statusData = null;

	public TextCell(String name)
	{
		super((byte) 3, name);
	}

	public TextCell(String name, boolean list)
	{
		super(list ? (byte) 8 : (byte) 3, name);
		this.listMode = list;
	}

	public TextCell(String name, String text)
	{
		this(name);
		setText(text);
	}

	@Override
	protected Object convert(Object value)
	{
		if (value == null)
			return null;
		String text = String.valueOf(value).trim();
		return (text.length() == 0) ? null : text;
	}

	@Override
	protected boolean isTextual()
	{
		return true;
	}

	@Override
	public boolean supportsType(byte other)
	{
		return other == 3 || other == 8;
	}

	public String getText()
	{
		Object v = getValue();
		return (v == null) ? "" : (String) v;
	}

	public void setText(String text)
	{
		setValue(text);
	}

	/** Sets a longer text, for example a list of attachments; its lines are kept. */
	public void setContent(String content)
	{
		setValue(content);
	}

	/** Shows the code of the form; it cannot be typed over. */
	public void setFormCode(String code)
	{
		setText(code);
		setReadOnly(true);
	}

	public void setCode(String code)
	{
		setFormCode(code);
	}

	/** Takes a text given from outside, for example from a page header. */
	public void assign(String text)
	{
		setText(text);
	}

	/** The text the field shows while nothing was entered. */
	public void setDefaultText(String text)
	{
		if (isEmpty())
			setText(text);
	}

	/** The status cell of the form this field belongs to. */
	public void setStatusData(NumericCell status)
	{
		this.statusData = status;
	}

	public NumericCell getStatusData()
	{
		return statusData;
	}

	/** Sets the choices of the field; a choice may name a list of the program, for example "==SYS.Kantone". */
	public void setValues(String[] values, String[] labels)
	{
		setChoices(values, labels);
	}

	/** Sets the text as typed or pasted by the user. */
	public void setRawText(String text)
	{
		setEditValue(text);
	}

	public boolean isBlank()
	{
		return getText().trim().length() == 0;
	}

	/** Drops the text kept for a pending paste. */
	public void clearPending()
	{
		clearValue();
	}

	public boolean isListMode()
	{
		return listMode;
	}

	public void setListMode(boolean listMode)
	{
		this.listMode = listMode;
	}

	public int getListIndex()
	{
		return listIndex;
	}

	/** Selects the choice at the 1-based index; -1 selects none. The text follows the choice. */
	public void setListIndex(int index)
	{
		this.listIndex = index;
		if (choiceValues != null && index >= 1 && index <= choiceValues.length)
		{
			setValue(choiceValues[index - 1]);
		}
		else
		{
			fireValueChanged();
		}
	}

	public boolean hasIndex()
	{
		return listMode;
	}

	public int getIndex()
	{
		return getListIndex();
	}

	public void setChoices(String[] values, String[] labels)
	{
		this.choiceValues = (values == null) ? null : values.clone();
		this.choiceLabels = (labels == null) ? null : labels.clone();
		refresh();
	}

	public String[] getChoiceValues()
	{
		return choiceValues;
	}

	public String[] getChoiceLabels()
	{
		return choiceLabels;
	}

	public String[] getKeys()
	{
		return getChoiceValues();
	}

	public String[] getValues()
	{
		return getChoiceLabels();
	}

	/** A list without fixed choices takes what the user types. */
	public boolean isAppending()
	{
		return listMode && choiceValues == null;
	}

	/** Where an editor puts the caret: after the text. */
	public int getCaretPosition()
	{
		return getText().length();
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	@Override
	public void copyMetadataFrom(CellValue other)
	{
		if (other instanceof TextCell)
		{
			TextCell t = (TextCell) other;
			listMode = t.listMode;
			setChoices(t.choiceValues, t.choiceLabels);
		}
		super.copyMetadataFrom(other);
	}

	@Override
	public void copyFrom(CellValue other)
	{
		super.copyFrom(other);
		if (other instanceof TextCell)
		{
			listIndex = ((TextCell) other).listIndex;
			order = ((TextCell) other).order;
		}
	}
}
