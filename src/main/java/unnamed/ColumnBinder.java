package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ties a table to other data: either a counter value that shows the number of rows of the table,
 * or the mapping of the table's columns for the exchange with another form.
 */
public class ColumnBinder implements PropertyChangeListener
{
	/** How a mapped column is taken over. */
	public enum ColumnKind
	{
		PLAIN, TEXT, WEALTH, YIELD
	}

	private final Map<String, ColumnKind> columns = new LinkedHashMap<String, ColumnKind>();
	private final Table table;
	private final CellValue counter;
	private final String description;

	/** Keeps the counter value on the row count of the table, for example "3 Titres". */
	public ColumnBinder(Table table, ContextSettings definition, CellValue counter, String description)
	{
		this.table = table;
		this.counter = counter;
		this.description = (description == null) ? "" : description.trim();
		table.addListener(this);
		update();
	}

	/** A column mapping of a table, filled by the map methods. */
	public ColumnBinder(Table table)
	{
		this.table = table;
		this.counter = null;
		this.description = "";
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		if (counter == null)
			return;
		int rows = table.getRowCount();
		String text = (description.length() == 0) ? String.valueOf(rows) : rows + " " + description;
		if (!text.equals(counter.getValue()))
			counter.setValue(text);
	}

	public void mapColumn(ColumnNamed column)
	{
		columns.put(column.getKey(), ColumnKind.PLAIN);
	}

	public void mapTextColumn(ColumnNamed column)
	{
		columns.put(column.getKey(), ColumnKind.TEXT);
	}

	public void mapWealthColumn(ColumnNamed column)
	{
		columns.put(column.getKey(), ColumnKind.WEALTH);
	}

	public void mapYieldColumn(ColumnNamed column)
	{
		columns.put(column.getKey(), ColumnKind.YIELD);
	}

	/** The kind a column is mapped as, or null when it is not mapped. */
	public ColumnKind getKind(String columnKey)
	{
		return columns.get(columnKey);
	}

	public Table getTable()
	{
		return table;
	}
}
