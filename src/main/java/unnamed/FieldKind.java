package unnamed;

/**
 * Kinds of form elements (Element2.getKind()) that decide the value an element holds.
 */
public final class FieldKind
{
	/** A choice that makes a flag value, or a text box that holds a value of its own. */
	public static final int SPECIAL = 1;

	private FieldKind()
	{
	}
}
