/*
 * Keeps a total column equal to the sum of the numeric, non-empty cells of one column over a row
 * range. It recomputes on every change to that column and on each setRange call.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * updates a DoubleColumn with the sum of a column over a range of rows of the table
 */
public final class RangeSumUpdater implements PropertyChangeListener
{
	private final static Logger LOG = Logger.getLogger(RangeSumUpdater.class.getName());

	private Table table;
	private int column;
	private DoubleColumn total;
	/**
	 * A start of -1 means no range: recalculate returns without touching the total.
	 */
	private int startRow = -1;
	/**
	 * An end of -1 means up to the last row. Otherwise the end is exclusive and is clamped to the
	 * row count.
	 */
	private int endRow = -1;

	public RangeSumUpdater(Table table, String namedColumn, DoubleColumn total)
	{
		this(table, table.getColumnIndex(namedColumn), total, -1, -1);
	}

	public RangeSumUpdater(Table table, String namedColumn, DoubleColumn total, int startRow, int endRow)
	{
		this(table, table.getColumnIndex(namedColumn), total, startRow, endRow);
	}

	public RangeSumUpdater(Table table, int column, DoubleColumn total, int startRow, int endRow)
	{
		this.table = table;
		this.column = column;
		this.total = total;

		this.table.addColumnListener(this.column, this);
		setRange(startRow, endRow);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		recalculate();
	}

	public void setRange(int startRow, int endRow)
	{
		this.startRow = startRow;
		this.endRow = endRow;
		recalculate();
	}

	private void recalculate()
	{
		// reset indicator
		boolean hasValue = false;
		double runningTotal = 0.0;

		if (startRow == -1)
		{
			return;
		}

		// Example: with 10 rows, start 2 and end 15 give e = 10, so rows 2 to 9 are summed.
		int e, s = startRow;
		// end row is exclusive
		if (endRow == -1)
		{
			e = table.getRowCount();
		}
		else
		{
			e = Math.min(endRow, (table.getRowCount()));
		}

		// When the table is unavailable nothing is summed, hasValue stays false and assign
		// receives 0.0.
		if (table.isAvailable())
		{
			for (int i = s; i < e; i++)
			{
				CellValue cv = table.getCell(i, column);
				if (!cv.isEmpty() && cv.isNumeric())
				{
					runningTotal += SumHelper.toDouble(cv);
					hasValue = true;
				}
			}
		}

		// assignIfPresent is called only when at least one cell was summed.
		if (hasValue)
		{
			SumHelper.assignIfPresent(total, runningTotal);
		}
		else
		{
			SumHelper.assign(total, runningTotal);
		}
	}
}
