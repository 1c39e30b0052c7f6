package unnamed;

/**
 * A holder made of several holders, one per entry (for example the rows of a table control).
 */
public interface MultiValueHolder extends ValueHolder
{
	int size();

	ValueHolder valueAt(int index);
}
