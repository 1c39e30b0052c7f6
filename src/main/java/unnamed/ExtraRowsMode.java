package unnamed;

/**
 * How a table with more rows than it shows on its page decides to switch to its listing.
 */
public enum ExtraRowsMode {
	/** Only the number of rows decides. */
	EXTRA_ROWS,
	/** Hidden information in the rows, or else the number of rows, decides. */
	HIDDEN_INFO_OR_EXTRA_ROWS
}
