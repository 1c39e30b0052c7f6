package unnamed;

/**
 * A row that offers its values as an array, or null when it has none.
 */
public interface ValueArrayHolder
{
	Cell[] getValueArray();
}
