package unnamed;

/**
 * Converts the values of one column of an imported table: each known text becomes its code, for
 * example the flat rate "15" the code 2.
 */
public class ValueMapping
{
	private final int column;
	private final String[] values;
	private final int[] codes;

	public ValueMapping(int column, String[] values, int[] codes)
	{
		this.column = column;
		this.values = values;
		this.codes = codes;
	}

	public int getColumn()
	{
		return column;
	}

	/** The code of the text as text, or the text itself when it is not one of the known values. */
	public String map(String text)
	{
		if (text != null)
			for (int i = 0; i < values.length; i++)
				if (values[i].equals(text.trim()))
					return String.valueOf(codes[i]);
		return text;
	}
}
