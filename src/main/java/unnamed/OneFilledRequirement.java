package unnamed;

/**
 * The fields of a field problem of which at least one must be filled.
 */
public class OneFilledRequirement extends OneOfRequiredCheck
{
	public OneFilledRequirement(Cell... values)
	{
		super(values);
	}
}
