package unnamed;

/**
 * A form of imported legacy data read by sections: one record per section.
 */
public interface FormSection extends SourceBlock
{
	/** The record of the section with the index, or null. */
	default SectionRecord getRecord(int index)
	{
		return index >= 0 && index < getRecordCount() ? new SectionRecord(this, index) : null;
	}
}
