package unnamed;

/**
 * A generated value standing for a choice whose real value is only known once a control binds it.
 */
public interface ChoiceSource
{
	String getName();

	/** True once the choice refers to a real value id. */
	boolean hasRealId();

	/** Hands the choice over to the value that now stands for it. */
	void resolve(Cell value);
}
