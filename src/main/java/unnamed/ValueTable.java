package unnamed;

/**
 * An imported value that holds a table: the rows of the legacy table named by the field. Column c
 * of a row is its field "A" followed by c in three digits (column 0 is "A000").
 */
public class ValueTable extends FieldValue
{
	private final VbTable table;

	public ValueTable(String text, VbTable table)
	{
		super(text);
		this.table = table;
	}

	public int getRowCount()
	{
		return table == null ? 0 : table.getRowCount();
	}

	/** The text of a cell, or null when the row has no such column. */
	public String getValue(int row, int column)
	{
		if (table == null || row < 0 || row >= table.getRowCount() || column < 0)
			return null;
		return table.getValue(row, String.format("A%03d", column));
	}
}
