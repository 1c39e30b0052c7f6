package unnamed;

/**
 * One record of the imported legacy data of an entry.
 */
public class ImportRecord extends SourcePart
{
	public ImportRecord(SourceBlock block, int index)
	{
		super(block, index);
	}

	/** The value of the field, or null. */
	public ImportValue get(String code)
	{
		return value(code);
	}
}
