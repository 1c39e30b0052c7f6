package unnamed;

/**
 * The value of a text box: free text over several lines, kept as typed.
 */
public class TextField extends CellValue
{
	public TextField(String name) { super((byte) 9, name); }

	/** An empty text empties the value. */
	@Override
	protected Object convert(Object value)
	{
		if (value == null)
			return null;
		String text = String.valueOf(value);
		return text.trim().length() == 0 ? null : text;
	}

	@Override
	protected boolean isTextual() { return true; }

	@Override
	public boolean supportsType(byte other) { return other == 9; }

	public String getText()
	{
		Object v = getValue();
		return v == null ? "" : (String) v;
	}
}
