package unnamed;

/**
 * What a synchronized column group copies besides the value.
 */
public enum SyncMode
{
	/** The read-only state of the source cell goes to the mirrored cells. */
	SyncReadOnlyState
}
