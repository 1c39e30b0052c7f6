package unnamed;

/**
 * Imported legacy data of one entry read by pages: one record per page.
 */
public interface ImportDocument extends SourceBlock
{
	/** The page with the index, or null. */
	default ImportPage getPage(int index)
	{
		return index >= 0 && index < getRecordCount() ? new ImportPage(this, index) : null;
	}
}
