package unnamed;

/**
 * The values of an entry whose changes count as input of the entry: set(field, false) leaves out
 * a value that is filled in for the user (a default or a proposal).
 */
public class ChangeSet extends ChangeTracker
{
	public ChangeSet(FormModule module)
	{
		super(module);
	}

	public void set(ColumnNamed field, boolean counts)
	{
		setTracked(field, counts);
	}
}
