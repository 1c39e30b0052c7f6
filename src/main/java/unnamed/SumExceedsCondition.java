package unnamed;

/**
 * A condition that holds while the sum of a table (of one column, or of all its numbers when no
 * column is given) is above the limit value. An empty limit never is exceeded.
 */
public class SumExceedsCondition extends AbstractTrigger
{
	private final Table table;
	private final ColumnNamed column;
	private final CellValue limit;

	public SumExceedsCondition(Table table, ColumnNamed column, CellValue limit)
	{
		super(table, limit);
		this.table = table;
		this.column = column;
		this.limit = limit;
	}

	@Override
	protected boolean isTriggered()
	{
		return !limit.isEmpty() && sum() > SumHelper.doubleValue(limit);
	}

	private double sum()
	{
		int only = (column == null) ? -1 : table.getColumn(column);
		double total = 0;
		for (int row = 0; row < table.getRowCount(); row++)
		{
			for (int col = 0; col < table.getColumnCount(); col++)
			{
				CellValue cell = table.getCell(row, col);
				if ((only == -1 || col == only) && cell != null && cell.isNumeric())
					total += SumHelper.doubleValue(cell);
			}
		}
		return total;
	}
}
