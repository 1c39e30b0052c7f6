package unnamed;

/**
 * The value of one field of an imported record, as its text.
 */
public class FieldValue
{
	private final String text;

	public FieldValue(String text)
	{
		this.text = (text == null) ? "" : text;
	}

	public String getText()
	{
		return text;
	}

	/** The text, which is how a form takes the value over. */
	@Override
	public String toString()
	{
		return text;
	}
}
