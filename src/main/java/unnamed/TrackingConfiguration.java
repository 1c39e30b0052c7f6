package unnamed;

/**
 * Change tracking of a sheet that excludes some of its values (setTracked(field, false)).
 */
public class TrackingConfiguration extends ChangeTracker
{
	private final FormModule module;

	public TrackingConfiguration(FormModule module)
	{
		super(module);
		this.module = module;
	}

	/** Lets the sheet exclude values, then watches the others. */
	@Override
	public void start()
	{
		module.onTrack(this);
		super.start();
	}
}
