package unnamed;

/**
 * The requirement of a {@link ProblemBuilder}: it holds while any of its values is filled (a flag
 * set, a field entered), and then the builder's checks apply.
 */
public class RequiredCheck extends FieldTrigger
{
	public RequiredCheck(Cell... values)
	{
		super(values);
	}
}
