package unnamed;

/**
 * A check box column of a table row or a flag of the master data.
 */
public class AmountValue extends NumericCell
{
	public AmountValue(String name)
	{
		super(name);
	}
}
