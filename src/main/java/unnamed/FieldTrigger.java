package unnamed;

/**
 * A condition that holds while at least one of its values is filled.
 */
public class FieldTrigger extends AbstractTrigger
{
	public FieldTrigger(Cell... values)
	{
		super(toValues(values));
	}

	@Override
	protected boolean isTriggered()
	{
		for (CellValue value : getValues())
		{
			if (isFilled(value, false, false))
				return true;
		}
		return false;
	}

	/** The cells as values (every cell of a form is a value). */
	static CellValue[] toValues(Cell[] cells)
	{
		CellValue[] values = new CellValue[cells.length];
		for (int i = 0; i < cells.length; i++)
			values[i] = (CellValue) cells[i];
		return values;
	}

	/**
	 * A value is filled when it holds something other than blank text; optionally a numeric zero
	 * counts as empty, and a disabled value (which the user cannot fill) as not filled.
	 */
	public static boolean isFilled(CellValue value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		if (value == null || value.isEmpty() || (skipDisabled && !value.isEnabled()))
			return false;
		Object content = value.getValue();
		if (content instanceof String)
			return ((String) content).trim().length() > 0;
		return !(zeroIsEmpty && content instanceof Number && ((Number) content).doubleValue() == 0);
	}
}
