package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Watches the values of a module: once a tracked value is changed or filled, the module's status
 * cell is set, which makes the module relevant for the output. The module may exclude values in
 * onTrack.
 */
public class ChangeTracker implements PropertyChangeListener
{
	private final FormModule module;
	private final Set<String> excluded = new HashSet<String>();
	private final List<Cell> watched = new ArrayList<Cell>();

	public ChangeTracker(FormModule module)
	{
		this.module = module;
	}

	/** Lets the module configure the tracking, then watches its tracked values. */
	public void start()
	{
		module.onTrack(this);
		for (Cell cell : module.getValues())
		{
			if (isTracked(cell) && cell != module.getStatusData())
			{
				cell.addListener(this);
				watched.add(cell);
			}
		}
	}

	public void stop()
	{
		for (Cell cell : watched)
			cell.removeListener(this);
		watched.clear();
	}

	/** Sets the status at once when a tracked value already holds data. */
	public void apply()
	{
		for (Cell cell : module.getValues())
		{
			if (isTracked(cell) && cell != module.getStatusData() && !cell.isEmpty())
			{
				markRelevant();
				return;
			}
		}
	}

	public void setTracked(ColumnNamed field, boolean tracked)
	{
		String key = field.getKey().toLowerCase();
		String name = field.getName().toLowerCase();
		if (tracked)
		{
			excluded.remove(key);
			excluded.remove(name);
		}
		else
		{
			excluded.add(key);
			excluded.add(name);
		}
	}

	public void track(ColumnNamed field, boolean tracked)
	{
		setTracked(field, tracked);
	}

	public boolean isTracked(Cell cell)
	{
		return !excluded.contains(cell.getName().toLowerCase());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (Cell.VALUE_UPDATED.equals(evt.getPropertyName()) && !Cell.isSuppressed())
			markRelevant();
	}

	private void markRelevant()
	{
		if (!module.getStatusData().isSet())
			module.getStatusData().setChecked(true);
	}
}
