package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies chosen columns of a table from the source into the target of a copy, row by row, when
 * finished.
 */
public class TableCopyBuilder
{
	private final CopyBuilder builder;
	private final ColumnKey<? extends Table> table;
	private final List<ColumnNamed> columns = new ArrayList<ColumnNamed>();

	public TableCopyBuilder(CopyBuilder builder, ColumnKey<? extends Table> table)
	{
		this.builder = builder;
		this.table = table;
	}

	public void add(ColumnNamed column)
	{
		columns.add(column);
	}

	/** Whether the target table may get rows for the source rows. */
	protected boolean mayAddRows()
	{
		return true;
	}

	/** Copies the columns; rows the target lacks are added unless that is not allowed. */
	public void finish()
	{
		Table from = builder.getSource().field(table);
		Table to = builder.getTarget().field(table);
		if (from == null || to == null || from == to)
			return;
		for (int row = 0; row < from.getRowCount(); row++)
		{
			if (row >= to.getRowCount())
			{
				if (!mayAddRows())
					return;
				to.addRow();
			}
			for (ColumnNamed column : columns)
			{
				CellValue source = from.getCell(row, column);
				CellValue target = to.getCell(row, column);
				if (source != null && target != null)
					target.copyValueFrom(source);
			}
		}
	}
}
