package unnamed;

/**
 * The message of a field problem: a pattern whose {0}, {1}... take the display text of the cells.
 */
public class ProblemMessage extends Binding
{
	public ProblemMessage(String pattern, Cell... values)
	{
		super(pattern, values);
	}
}
