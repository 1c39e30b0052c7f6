package unnamed;

import java.util.List;

/**
 * Loads the values of an imported legacy record into the cells and tables of a form, section by
 * section. FormHelper is one.
 */
public interface ImportLoader
{
	/** Starts a new section: the cells written so far are forgotten. */
	void reset();

	/** Writes the value into the cell and counts the cell as written. */
	void setValue(Cell target, Object value);

	/** The cells written in the current section. */
	List<Cell> getWritten();

	default void newSection()
	{
		reset();
	}

	default void loadValue(Cell target, SourceValue value)
	{
		if (value != null)
			setValue(target, value.getText());
	}

	/** Appends the rows of the value to the table, column by column, leaving out the skipped columns. */
	default void loadTable(Table table, SourceValue value, int[] skip)
	{
		loadTableColumns(table, value, skip, null);
	}

	/**
	 * Appends the rows of the value to the table. Column j of the table takes source column
	 * sources[j] (j itself when sources is null); a negative source or a skipped column is left out.
	 */
	default void loadTableColumns(Table table, SourceValue value, int[] skip, int[] sources)
	{
		if (value == null)
			return;
		for (int r = 0; r < value.getRowCount(); r++)
		{
			table.addRow();
			int row = table.getRowCount() - 1;
			for (int j = 0; j < table.getColumnCount(); j++)
			{
				int source = sources == null ? j : (j < sources.length ? sources[j] : -1);
				if (source >= 0 && !contains(skip, j))
				{
					String text = value.getValue(r, source);
					if (text != null)
						setValue(table.getCell(row, j), text);
				}
			}
		}
	}

	/**
	 * Appends the rows of the value to the table, taking the given source columns into the target
	 * columns of the same index (or of targets); the mapping converts the values of its column.
	 */
	default void loadMappedTable(Table table, SourceValue value, int[] skip, int[] columns, int[] targets, ValueMapping mapping)
	{
		if (value == null)
			return;
		for (int r = 0; r < value.getRowCount(); r++)
		{
			table.addRow();
			int row = table.getRowCount() - 1;
			for (int i = 0; i < columns.length; i++)
			{
				int target = targets == null ? columns[i] : targets[i];
				if (contains(skip, target) || target >= table.getColumnCount())
					continue;
				String text = value.getValue(r, columns[i]);
				if (mapping != null && mapping.getColumn() == columns[i])
					text = mapping.map(text);
				if (text != null)
					setValue(table.getCell(row, target), text);
			}
		}
	}

	static boolean contains(int[] values, int value)
	{
		if (values != null)
			for (int v : values)
				if (v == value)
					return true;
		return false;
	}
}
