package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * A group of synchronized columns and the modes that say what is copied between them.
 */
public class SyncGroup
{
	private final Set<SyncMode> modes = EnumSet.noneOf(SyncMode.class);

	public SyncGroup(SyncMode... modes)
	{
		for (SyncMode mode : modes)
			this.modes.add(mode);
	}

	public boolean hasMode(SyncMode mode)
	{
		return modes.contains(mode);
	}
}
