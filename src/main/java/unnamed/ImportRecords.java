package unnamed;

/**
 * Imported legacy data of one entry read as a list of records.
 */
public interface ImportRecords extends SourceBlock
{
	/** The record with the index, or null. */
	default ImportRecord get(int index)
	{
		return index >= 0 && index < getRecordCount() ? new ImportRecord(this, index) : null;
	}
}
