package unnamed;

/**
 * Requires a group of fields filled together: at least one of them, and every one that is enabled
 * (a disabled field of the group is not asked for).
 */
public class GroupRequiredCheck extends OneOfRequiredCheck
{
	public GroupRequiredCheck(Cell... values)
	{
		super(values);
	}

	@Override
	public boolean isValid()
	{
		if (!super.isValid())
			return false;
		for (CellValue value : getValues())
		{
			if (isActive() && value.isEnabled() && !FieldTrigger.isFilled(value, false, false))
				return false;
		}
		return true;
	}
}
