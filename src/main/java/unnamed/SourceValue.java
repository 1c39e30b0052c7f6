package unnamed;

/**
 * The value of a field of an imported legacy record: its text, and its rows when it is a table.
 */
public class SourceValue extends ValueTable
{
	public SourceValue(String text, VbTable table)
	{
		super(text, table);
	}
}
