package unnamed;

/**
 * A condition that holds while all of its values are empty.
 */
public class EmptyCondition extends AbstractTrigger
{
	public EmptyCondition(Cell... values)
	{
		super(FieldTrigger.toValues(values));
	}

	@Override
	protected boolean isTriggered()
	{
		for (CellValue value : getValues())
		{
			if (FieldTrigger.isFilled(value, false, false))
				return false;
		}
		return true;
	}
}
