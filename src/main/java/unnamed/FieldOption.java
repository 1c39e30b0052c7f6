package unnamed;

/**
 * Options and preset values of form fields.
 */
public enum FieldOption
{
	/** The field is printed. */
	PRINT,
	/** The value is a preset, not an entry of the user. */
	PRESET,
	/** The field is checked against its list. */
	CHECK,
	/** The field chooses among the cantons. */
	CANTON_SELECTION,
	/** The field chooses among the cantons other than the home canton. */
	OTHER_CANTON_SELECTION,
	/** The field chooses among the communes. */
	COMMUNE_SELECTION,
	/** The home canton (NE) as value. */
	HOME_CANTON
}
