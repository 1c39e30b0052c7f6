package unnamed;

/**
 * Supplies the row (entry) index a rule or message refers to.
 */
public interface RowIndex
{
	int getValue();

	/** Drops the link to the indexed source. */
	void clear();
}
