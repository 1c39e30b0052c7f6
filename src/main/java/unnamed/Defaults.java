package unnamed;

/**
 * The entry the rules of one form belong to, shared by all of them as their row index. The index
 * comes from the source given: an entry module, a table cell, or the entry number (1-based).
 */
public class Defaults implements ProblemCondition, ProblemGroup
{
	/** Index of a rule whose form is not one of several entries. */
	private static final int DEFAULT_INDEX = 0;

	private Object source;

	public Defaults(Object source)
	{
		this.source = source;
	}

	public static int getDefaultIndex()
	{
		return DEFAULT_INDEX;
	}

	public int getValue()
	{
		Object s = source;
		if (s instanceof EntryModule)
			return ((EntryModule) s).getEntryIndex();
		if (s instanceof IndexedModule)
			return ((IndexedModule) s).getIndex();
		if (s instanceof CellValue)
		{
			CellValue cell = (CellValue) s;
			if (cell.getRowIndex() >= 0)
				return cell.getRowIndex();
			if (cell.getValue() instanceof Number)
				return ((Number) cell.getValue()).intValue() - 1;
		}
		return DEFAULT_INDEX;
	}

	public void clear()
	{
		source = null;
	}
}
