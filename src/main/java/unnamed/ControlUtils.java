package unnamed;

/**
 * Helpers about the kinds of form controls.
 */
public final class ControlUtils
{
	private ControlUtils()
	{
	}

	/** Whether a (non generic) text box of this kind holds a value. */
	public static boolean isSupportedKind(int kind)
	{
		return kind == FieldKind.SPECIAL;
	}
}
