package unnamed;

/**
 * When a table's rows go to a separate listing instead of onto its form page.
 */
public enum ListingMode {
	/** Never: the table has no listing. */
	NO_LISTING,
	/** When there are more rows than the page shows. */
	EXTRA_ROWS,
	/** When rows hold information the page cannot show, or there are more rows than it shows. */
	HIDDEN_INFO_OR_EXTRA_ROWS
}
