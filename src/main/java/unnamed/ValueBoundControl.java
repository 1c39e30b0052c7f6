package unnamed;

/**
 * A control that shows and edits a bound cell value.
 */
public interface ValueBoundControl {
	void attachValue(CellValue value);

	void detachValue(boolean store);

	CellValue getBoundValue();

	/** Writes the edited text into the bound value. */
	void commitAndStore();
}
