package unnamed;

/**
 * A module with one entry form per row of its table.
 */
public interface EntryCollection
{
	Table getTable();

	/** The entry form of the row, or null. */
	FormModule getEntry(int index);
}
