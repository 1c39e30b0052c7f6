package unnamed;

/**
 * Where a new form or page copy is inserted: after the current form or after the current page.
 */
public enum PositionMode {
	POSITION_AFTER_FORM,
	POSITION_AFTER_PAGE
}
