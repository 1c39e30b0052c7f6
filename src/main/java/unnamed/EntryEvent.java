package unnamed;

/**
 * Event sent to a form when the entry index of its directory changes; carries the text key to resolve.
 */
public interface EntryEvent
{
	String getText();
}
