/*
 * Keeps a target column equal to the sum of a table column's numeric, non-empty cells. When a
 * column source exists, the sum is passed through its apply. The total is recomputed on every
 * change to that column, and also on changes to the first and second cells when the column source
 * is a RangeSource. Two instances are equal when they use the same table object, the same target
 * object and the same column index.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SimpleColumnTotal implements PropertyChangeListener
{
	private static final Logger LOG = Logger.getLogger(SimpleColumnTotal.class.getName());

	private Table table;
	private int column;
	private DoubleColumn target;

	private CellValue firstSource = null;
	private CellValue secondSource = null;

	public SimpleColumnTotal(Table table, String namedColumn, DoubleColumn target)
	{
		this(table, table.getColumnIndex(namedColumn), target);
	}

	public SimpleColumnTotal(Table table, int column, DoubleColumn target)
	{
		// A column of -1 returns at once: nothing is registered, no field is set and the target is
		// never assigned.
		if (column == -1)
		{
			return;
		}

		this.table = table;
		this.column = column;
		this.target = target;

		this.table.addColumnListener(this.column, this);

		if (this.table.getColumnSource(this.column) != null && this.table.getColumnSource(this.column) instanceof RangeSource)
		{
			bindSources((RangeSource)this.table.getColumnSource(this.column));
		}

		recalculate();
	}

	/**
	 * listen to updates on the first and the second source of the given range source
	 * 
	 * @param source The Range source to be bound
	 */
	public void bindSources(RangeSource source)
	{
		// Old sources are detached first, so rebinding leaves no listener on stale cells and never
		// registers this twice on the same cell.
		if (firstSource != null)
		{
			firstSource.removeListener(this);
			firstSource = null;
		}
		if (secondSource != null)
		{
			secondSource.removeListener(this);
			secondSource = null;
		}

		firstSource = source.getFirstSource();
		if (firstSource != null)
		{
			firstSource.addListener(this);
		}

		secondSource = source.getSecondSource();
		if (secondSource != null)
		{
			secondSource.addListener(this);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		recalculate();
	}

	private void recalculate()
	{
		// reset indicator
		boolean hasValue = false;
		double runningTotal = 0.0;

		// Any exception is logged, and the partial sum is still assigned below, with hasValue as
		// far as the loop got.
		try
		{
			if (table.isAvailable())
			{
				for (int i = 0; i < table.getRowCount(); i++)
				{
					CellValue cv = table.getCell(i, column);
					if (!cv.isEmpty() && cv.isNumeric())
					{
						runningTotal += SumHelper.toDouble(cv);
						hasValue = true;
					}
				}

				// apply conversion after summing
				if (table.getColumnSource(column) != null)
				{
					runningTotal = table.getColumnSource(column).apply(runningTotal);
				}
			}
		}
		catch (Exception exc)
		{
			LOG.log(Level.WARNING, "failed to calculate simple column total. col: " + column + ", table: " + table + ". " + exc);
		}

		if (hasValue)
		{
			SumHelper.assignIfPresent(target, runningTotal);
		}
		else
		{
			SumHelper.assign(target, runningTotal);
		}
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		else if (object instanceof SimpleColumnTotal)
		{
			SimpleColumnTotal candidate = (SimpleColumnTotal)object;

			// Table and target are compared by identity, not with equals.
			if (this.table != candidate.table)
			{
				return false;
			}
			else if (this.column != candidate.column)
			{
				return false;
			}
			else if (this.target != candidate.target)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Equal instances share table, target and column, so they produce the same hash.
		return (table.getName() + "-" + target.getName() + "-" + String.valueOf(column)).hashCode();
	}
}
