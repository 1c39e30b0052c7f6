package unnamed;

/**
 * The fields of a ProblemBuilder of which at least one must be filled (for example one of two IBANs).
 */
public class ArrayRequiredCheck extends OneOfRequiredCheck
{
	public ArrayRequiredCheck(Cell... values)
	{
		super(values);
	}
}
