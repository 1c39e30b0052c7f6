package unnamed;

/**
 * Decides for each row whether it is included.
 */
public interface RowFilter
{
	/**
	 * is row accepted?
	 * 
	 * @param table containing source cells
	 * @param row to be filtered
	 * @return true if row is accepted
	 */
	boolean accepts(Table table, int row);
}
