package unnamed;

/**
 * The check boxes of a ProblemBuilder of which at least one must be checked.
 */
public class AmountCheck extends OneOfRequiredCheck
{
	public AmountCheck(Cell... values)
	{
		super(values);
	}
}
