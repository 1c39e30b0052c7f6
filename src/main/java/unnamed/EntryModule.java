package unnamed;

/**
 * A module that is one entry of a directory and knows its position there.
 */
public interface EntryModule
{
	int getEntryIndex();
}
