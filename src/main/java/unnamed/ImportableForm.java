package unnamed;

/**
 * An entry form of a building that takes the header of its entry and its imported records.
 */
public interface ImportableForm
{
	void applyInput(PageHeaderInfo info);

	void loadValues(ImportRecordSet records, FormViewListener options);
}
