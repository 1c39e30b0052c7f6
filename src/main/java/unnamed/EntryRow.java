package unnamed;

/**
 * A form that is one row (entry) of a directory table.
 */
public interface EntryRow
{
	/** Whether the entry's directory input status holds a value. */
	boolean hasDirectoryInput();

	/** Sets whether this entry is reported. */
	void setStatus(boolean reported);
}
