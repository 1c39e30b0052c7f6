package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed print positions of table columns, written as "page/line/column/alignment", e.g. "1/0029/1/R".
 */
public class PrintMapping
{
	private final Map<Integer, Column> columns = new HashMap<Integer, Column>();

	/** The position entry of a column, created on first use. */
	public Column forColumn(int column)
	{
		Column entry = columns.get(column);
		if (entry == null)
		{
			entry = new Column();
			columns.put(column, entry);
		}
		return entry;
	}

	public static class Column
	{
		private String position;

		public String getPosition()
		{
			return position;
		}

		public void setPosition(String position)
		{
			this.position = position;
		}
	}
}
