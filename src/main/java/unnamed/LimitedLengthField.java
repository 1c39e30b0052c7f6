package unnamed;

/**
 * A field whose input is limited in length.
 */
public interface LimitedLengthField {
	/** Number of digits the field accepts; 0 or less means no limit. */
	int getPrecision();

	int getMaxLength();
}
