package unnamed;

/**
 * The imported legacy data of one entry (a block of the import), handed to the entry's import
 * method; it reads as records and as pages.
 */
public class ImportRecordSet implements ImportRecords, ImportDocument
{
	private final SourceBlock block;

	public ImportRecordSet(SourceBlock block)
	{
		this.block = block;
	}

	public int getRecordCount()
	{
		return block.getRecordCount();
	}

	public String getValue(int record, String code)
	{
		return block.getValue(record, code);
	}

	public VbTable getTable(String name)
	{
		return block.getTable(name);
	}
}
