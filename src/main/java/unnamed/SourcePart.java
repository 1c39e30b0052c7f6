package unnamed;

/**
 * One record of an imported legacy form: its values by field code. A field naming a table of the
 * form gives the table's rows.
 */
public class SourcePart
{
	private final SourceBlock block;
	private final int index;

	public SourcePart(SourceBlock block, int index)
	{
		this.block = block;
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	/** The value of the field, or null when the record has no such field or table. */
	public SourceValue getValue(String code)
	{
		return value(code);
	}

	/** Whether the record holds the field. */
	public boolean contains(String code)
	{
		return block.getValue(index, code) != null || block.getTable(code) != null;
	}

	protected final ImportValue value(String code)
	{
		String text = block.getValue(index, code);
		VbTable table = block.getTable(code);
		if (text == null && table == null)
			return null;
		return new ImportValue(text, table);
	}
}
