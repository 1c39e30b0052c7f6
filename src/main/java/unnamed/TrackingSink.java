package unnamed;

/**
 * Change tracking of a page that lists the values it tracks (see {@link FieldTracker}).
 */
public class TrackingSink extends FieldTracker
{
	public TrackingSink(FormModule module)
	{
		super(module);
	}

	@Override
	protected void configure(FormModule form)
	{
		form.onTrack(this);
	}
}
