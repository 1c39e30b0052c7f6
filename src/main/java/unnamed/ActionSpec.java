package unnamed;

/**
 * Describes an action requested on a module; only the default action runs the module's calculation.
 */
public class ActionSpec
{
	private final boolean defaultAction;

	public ActionSpec(boolean defaultAction) { this.defaultAction = defaultAction; }
	public boolean isDefault() { return defaultAction; }
}
