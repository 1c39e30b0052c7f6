package unnamed;

/**
 * Tests the visibility and enabling bits of a control against the bit of the host.
 */
public final class FlagUtil
{
	private FlagUtil()
	{
	}

	/**
	 * Whether a control with these flags is on for the host's flag: a host flag of 0 turns every
	 * control off, and a control without flags is on for every host flag.
	 */
	public static boolean isFlagSet(int flag, int flags)
	{
		return flag != 0 && (flags == 0 || (flags & flag) != 0);
	}
}
