package unnamed;

/**
 * A condition that holds while its value is filled (see {@link FieldTrigger#isFilled}).
 */
public class FilledCondition extends AbstractTrigger
{
	private final boolean zeroIsEmpty;
	private final boolean skipDisabled;

	public FilledCondition(Cell value, boolean zeroIsEmpty, boolean skipDisabled)
	{
		super((CellValue) value);
		this.zeroIsEmpty = zeroIsEmpty;
		this.skipDisabled = skipDisabled;
	}

	@Override
	protected boolean isTriggered()
	{
		return FieldTrigger.isFilled(getValues()[0], zeroIsEmpty, skipDisabled);
	}
}
