package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps columns of tables that share a link key equal: a cell changed in one linked column is
 * copied to the same row of the linked columns of the other tables (rows are added as needed).
 * Columns are paired by their position in the given column lists.
 */
public class TableLink implements PropertyChangeListener
{
	private static final Map<String, List<TableLink>> LINKS = new HashMap<String, List<TableLink>>();
	private static boolean copying = false;

	private final Table table;
	private final int[] columns;
	private final String key;

	public TableLink(Table table, int[] columns, String key)
	{
		this.table = table;
		this.columns = columns;
		this.key = key;
		TableLink source = null;
		synchronized (LINKS)
		{
			List<TableLink> links = LINKS.get(key);
			if (links == null)
			{
				links = new ArrayList<TableLink>();
				LINKS.put(key, links);
			}
			// a table built again under its name replaces its former link
			for (Iterator<TableLink> it = links.iterator(); it.hasNext();)
			{
				TableLink link = it.next();
				if (link.table.getName().equals(table.getName()))
				{
					link.table.removePropertyChangeListener(link);
					it.remove();
				}
			}
			if (!links.isEmpty())
			{
				source = links.get(0);
			}
			links.add(this);
		}
		table.addPropertyChangeListener(this);
		if (source != null)
		{
			for (int row = 0; row < source.table.getRowCount(); row++)
			{
				for (int pos = 0; pos < source.columns.length; pos++)
				{
					source.copyTo(this, row, pos);
				}
			}
		}
	}

	/** The table definition has a column with a link key. */
	public static boolean isLinked(ContextSettings table)
	{
		ElementList elements = table.getColumns();
		for (int i = 0; i < elements.size(); i++)
		{
			if (indexesOf(table, elements.get(i)) != null)
			{
				return true;
			}
		}
		return false;
	}

	/** The column elements of the table definition; indexesOf tells which of them are linked. */
	public static ElementList getLinked(ContextSettings table)
	{
		return table.getColumns();
	}

	/** The column index of a linked column element, or null for a column without link key. */
	public static int[] indexesOf(ContextSettings table, KeyBuilder element)
	{
		String linkKey = element.getLinkKey();
		if (linkKey == null || linkKey.trim().length() == 0)
		{
			return null;
		}
		ElementList elements = table.getColumns();
		for (int i = 0; i < elements.size(); i++)
		{
			if (elements.get(i) == element)
			{
				return new int[] { i };
			}
		}
		return null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (copying || !Table.ROW_CHANGED.equals(evt.getPropertyName()))
		{
			return;
		}
		int row = ((Number) evt.getOldValue()).intValue();
		int column = ((Number) evt.getNewValue()).intValue();
		for (int pos = 0; pos < columns.length; pos++)
		{
			if (columns[pos] != column)
			{
				continue;
			}
			List<TableLink> links;
			synchronized (LINKS)
			{
				links = new ArrayList<TableLink>(LINKS.get(key));
			}
			for (TableLink other : links)
			{
				if (other != this)
				{
					copyTo(other, row, pos);
				}
			}
		}
	}

	private void copyTo(TableLink other, int row, int pos)
	{
		CellValue source = table.getCell(row, columns[pos]);
		if (source == null || pos >= other.columns.length)
		{
			return;
		}
		copying = true;
		try
		{
			while (other.table.getRowCount() <= row)
			{
				other.table.addRow();
			}
			CellValue target = other.table.getCell(row, other.columns[pos]);
			if (target != null)
			{
				target.copyValueFrom(source);
			}
		}
		finally
		{
			copying = false;
		}
	}
}
