package unnamed;

/**
 * A form of imported legacy data read by blocks: its records (parts) by index and its tables by
 * name. VbFormData is one.
 */
public interface SourceBlock
{
	int getRecordCount();

	/** The value of a field in a record, or null. */
	String getValue(int record, String code);

	/** The table of that name, or null. */
	VbTable getTable(String name);

	/** The record with the index, or null when the form has no such record. */
	default SourcePart getPart(int index)
	{
		return index >= 0 && index < getRecordCount() ? new SourcePart(this, index) : null;
	}
}
