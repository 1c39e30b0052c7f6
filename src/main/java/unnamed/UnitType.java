package unnamed;

/**
 * The kind of value a unit holds.
 */
public interface UnitType
{
	/** The exact class a value of this kind must have. */
	Class<?> getValueClass();
}
