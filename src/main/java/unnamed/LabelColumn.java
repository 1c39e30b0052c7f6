package unnamed;

/**
 * Text shown as a label of a table row or form (type code 9), for example a row caption.
 */
public class LabelColumn extends CellValue
{
	public LabelColumn(String name)
	{
		super((byte) 9, name);
	}

	@Override
	protected Object convert(Object value)
	{
		if (value == null)
		{
			return null;
		}
		String text = String.valueOf(value).trim();
		return (text.length() == 0) ? null : text;
	}

	@Override
	protected boolean isTextual()
	{
		return true;
	}

	public void setText(String text)
	{
		setValue(text);
	}
}
