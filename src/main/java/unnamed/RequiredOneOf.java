package unnamed;

/**
 * The fields of a field rule of which at least one must be filled.
 */
public class RequiredOneOf extends OneOfRequiredCheck
{
	public RequiredOneOf(Cell... values)
	{
		super(values);
	}
}
