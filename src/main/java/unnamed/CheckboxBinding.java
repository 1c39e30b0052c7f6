/*
 * Keeps check cells and a list selection in step, with each side listening to the other. The
 * updating flag drops the events its own changes cause, so nothing echoes back. Only TextCell and
 * StringColumn lists have an index; any other list reads as -1 and is left unchanged.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Ties a list value to check boxes: box i stands for the list indices indices[i]. Checking a box
 * selects its first index and clears the other boxes; selecting an index checks its box.
 */
public class CheckboxBinding implements PropertyChangeListener
{
	private final CellValue list;
	private final NumericCell[] checks;
	private final int[][] indices;
	private boolean updating = false;

	public CheckboxBinding(CellValue list, NumericCell[] checks, int[][] indices)
	{
		this.list = list;
		// The copies are shallow, so the inner index arrays stay shared with the caller.
		this.checks = checks.clone();
		this.indices = indices.clone();
		list.addListener(this);
		for (NumericCell check : this.checks)
			check.addListener(this);
		updateChecks();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (updating || !Cell.VALUE_UPDATED.equals(evt.getPropertyName()))
			return;
		updating = true;
		try
		{
			if (evt.getSource() == list)
			{
				updateChecks();
				return;
			}
			for (int i = 0; i < checks.length; i++)
			{
				if (evt.getSource() != checks[i])
					continue;
				if (checks[i].isSet())
				{
					for (int j = 0; j < checks.length; j++)
						if (j != i)
							checks[j].setChecked(false);
					// Checking a box unchecks the others and selects its first index. For example,
					// with indices {{0,1},{2}}, checking box 1 selects index 2.
					setListIndex(indices[i][0]);
				}
				else if (contains(indices[i], getListIndex()))
				{
					// Unchecking clears the selection only when the current index belongs to that
					// box.
					setListIndex(-1);
				}
			}
		}
		finally
		{
			updating = false;
		}
	}

	private void updateChecks()
	{
		int index = getListIndex();
		for (int i = 0; i < checks.length; i++)
			checks[i].setChecked(contains(indices[i], index));
	}

	private static boolean contains(int[] values, int value)
	{
		for (int v : values)
			if (v == value)
				return true;
		return false;
	}

	private int getListIndex()
	{
		if (list instanceof TextCell)
			return ((TextCell) list).getListIndex();
		if (list instanceof StringColumn)
			return ((StringColumn) list).getListIndex();
		return -1;
	}

	private void setListIndex(int index)
	{
		if (list instanceof TextCell)
		{
			((TextCell) list).setListIndex(index);
		}
		else if (list instanceof StringColumn)
		{
			((StringColumn) list).setListIndex(index);
			// For a column, index -1 also clears the value, and the column is refreshed after any
			// change.
			if (index == -1)
				list.clearValue();
			list.refresh();
		}
	}
}
