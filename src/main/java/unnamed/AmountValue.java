package unnamed;

/**
 * A check box column of a table row or a flag of the master data.
 */
public class AmountValue extends NumericCell
{
	/** The state a reset returns the box to. */
	private boolean defaultChecked = false;

	public AmountValue(String name)
	{
		super(name);
	}

	/** Sets the default state; an empty box takes it at once. */
	public void setDefaultChecked(boolean checked)
	{
		defaultChecked = checked;
		if (isEmpty())
			setChecked(checked);
	}

	@Override
	public void reset(boolean personalize)
	{
		super.reset(personalize);
		if (isEmpty())
			setChecked(defaultChecked);
	}
}
