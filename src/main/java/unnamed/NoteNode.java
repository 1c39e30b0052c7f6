package unnamed;

/**
 * A note the user put on a page.
 */
public interface NoteNode {
	/** Removes the note from the form it belongs to. */
	void delete();
}
