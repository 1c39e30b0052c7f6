package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps two cells on the same value: a change of either is copied to the other. It listens on both
 * cells, so it can be found among the listeners of the bound cell.
 */
public class PropertyBinding implements PropertyChangeListener
{
	private final Cell source;
	private final Cell target;
	private boolean copying = false;

	public PropertyBinding(Cell source, Cell target)
	{
		this.source = source;
		this.target = target;
		// The side holding a value wins at the start.
		if (!source.isEmpty())
			copy(source, target);
		else if (!target.isEmpty())
			copy(target, source);
		source.addListener(this);
		target.addListener(this);
	}

	/** The source cell the bound cell follows. */
	public Cell getCell()
	{
		return source;
	}

	public Cell getTarget()
	{
		return target;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (!Cell.VALUE_UPDATED.equals(evt.getPropertyName()))
			return;
		if (evt.getSource() == source)
			copy(source, target);
		else if (evt.getSource() == target)
			copy(target, source);
	}

	private void copy(Cell from, Cell to)
	{
		if (copying)
			return;
		copying = true;
		try
		{
			if (from instanceof TextCell && to instanceof TextCell && ((TextCell) from).isListMode())
				((TextCell) to).setListIndex(((TextCell) from).getListIndex());
			if (from.isEmpty())
			{
				if (!to.isEmpty())
					to.clearValue();
			}
			else if (!CellValue.equal(from.getValue(), to.getValue()))
			{
				to.setValue(from.getValue());
			}
		}
		finally
		{
			copying = false;
		}
	}

	/** Stops keeping the cells together. */
	public void release()
	{
		source.removeListener(this);
		target.removeListener(this);
	}
}
