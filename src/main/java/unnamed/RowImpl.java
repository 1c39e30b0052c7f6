package unnamed;

/**
 * One column entry of a table's {@link RowList}: its header text and print weight, the table
 * columns it covers, and the totals that belong to it.
 */
public class RowImpl implements Row, ListingColumn
{
	private final String id;
	private final String text;
	private final double weight;
	private final int[] columnIds;
	private final CellValue value;
	private final CellValue altValue;

	/**
	 * @param value total over all rows, or null
	 * @param altValue total of the rows that do not fit on the form, or null
	 */
	public RowImpl(String id, String text, double weight, int[] columnIds, CellValue value, CellValue altValue)
	{
		this.id = id;
		this.text = (text == null) ? "" : text;
		this.weight = weight;
		this.columnIds = columnIds;
		this.value = value;
		this.altValue = altValue;
	}

	/** Code of the first column. */
	public String getId()
	{
		return id;
	}

	/** Header text; "|" separates its lines. */
	public String getText()
	{
		return text;
	}

	/** Number of header lines. */
	public int getSpan()
	{
		return text.split("\\|", -1).length;
	}

	/** Share of the printed width; 0 or less hides the column. */
	public double getWeight()
	{
		return weight;
	}

	public int[] getColumnIds()
	{
		return columnIds;
	}

	public int[] getColumns()
	{
		return columnIds;
	}

	public CellValue getValue()
	{
		return value;
	}

	/** The total of the hidden rows, else the total itself. */
	public CellValue getAltValue()
	{
		return (altValue != null) ? altValue : value;
	}

	public Cell getCell()
	{
		return value;
	}

	/** Numeric totals print with a fixed number of decimals. */
	public boolean hasPrecision()
	{
		return (value instanceof DoubleColumn) || (value instanceof IntColumn);
	}

	public int getPrecision()
	{
		if (value instanceof DoubleColumn)
		{
			return (value.getType() == 10) ? 0 : 2;
		}
		return 0;
	}
}
