package unnamed;

/**
 * Joins street and house number; a number without street gives no line, and a number already
 * typed at the end of the street is not repeated.
 */
public class StreetNumberJoiner extends ColumnJoiner
{
	public StreetNumberJoiner(StringColumn street, StringColumn number, StringColumn target)
	{
		super(new StringColumn[] { street, number }, target, " ");
	}

	@Override
	protected String join(String[] texts)
	{
		String street = texts[0];
		String number = texts[1];
		if (street.length() == 0)
		{
			return "";
		}
		if (number.length() == 0 || street.endsWith(" " + number))
		{
			return street;
		}
		return street + " " + number;
	}
}
