package unnamed;

/**
 * Text unit of the entry tree.
 */
public class StringUnit extends ValueUnit
{
	public StringUnit()
	{
		super(ValueFormat.STRING);
	}

	/** The text, or "" without a value. */
	public String getText()
	{
		return hasValue() ? (String) getValueObject() : "";
	}

	/** Sets the text; blank text clears the value. */
	public void set(String text)
	{
		setValue((text == null || text.trim().length() == 0) ? null : text);
	}
}
