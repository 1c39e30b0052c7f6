package unnamed;

/**
 * The value of a field of an imported record, as an entry's import reads it.
 */
public class ImportValue extends SourceValue
{
	public ImportValue(String text, VbTable table)
	{
		super(text, table);
	}
}
