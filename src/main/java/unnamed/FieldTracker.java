package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Change tracking of a form that names the values it tracks: once the form has named any, only
 * those make the form relevant for the output.
 */
public class FieldTracker extends ChangeTracker
{
	private final FormModule module;
	private final Set<String> tracked = new HashSet<String>();

	public FieldTracker(FormModule module)
	{
		super(module);
		this.module = module;
	}

	/** Lets the form name its tracked values, then watches them. */
	@Override
	public void start()
	{
		configure(module);
		super.start();
	}

	protected void configure(FormModule form)
	{
		form.onTrack(this);
	}

	public void track(ColumnNamed field)
	{
		tracked.add(field.getKey().toLowerCase());
		tracked.add(field.getName().toLowerCase());
	}

	@Override
	public boolean isTracked(Cell cell)
	{
		return super.isTracked(cell) && (tracked.isEmpty() || tracked.contains(cell.getName().toLowerCase()));
	}
}
