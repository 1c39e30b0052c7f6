package unnamed;

/**
 * A change in the entry tree; structural when entries were added or removed.
 */
public class UpdateEvent
{
	private final boolean structural;

	public UpdateEvent(boolean structural)
	{
		this.structural = structural;
	}

	public boolean isStructural()
	{
		return structural;
	}
}
