package unnamed;

/**
 * Integer unit of the entry tree.
 */
public class IntegerUnit extends ValueUnit
{
	public IntegerUnit()
	{
		super(ValueFormat.INTEGER);
	}

	public void set(int value)
	{
		setValue(Integer.valueOf(value));
	}
}
