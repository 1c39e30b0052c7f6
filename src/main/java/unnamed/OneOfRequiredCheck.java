package unnamed;

/**
 * Requires at least one of its values to be filled.
 */
public class OneOfRequiredCheck extends AbstractChecker
{
	public OneOfRequiredCheck(Cell... values)
	{
		super(FieldTrigger.toValues(values));
	}

	public boolean isValid()
	{
		if (!isActive())
			return true;
		for (CellValue value : getValues())
		{
			if (FieldTrigger.isFilled(value, false, false))
				return true;
		}
		return false;
	}
}
