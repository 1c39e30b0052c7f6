package unnamed;

/**
 * An integer value of a form, for example the number of a table row in a problem message.
 */
public class IntegerCell extends IntColumn
{
	public IntegerCell(String name)
	{
		super(name);
	}

	public IntegerCell(String name, int value)
	{
		super(name, value);
	}
}
