package unnamed;

/**
 * Watches units of the entry tree and runs doUpdate whenever one of them changes.
 */
public abstract class UpdateTracker extends PersonNameBinding
{
	@Override
	public void onEvent(UpdateEvent event)
	{
		update();
	}
}
