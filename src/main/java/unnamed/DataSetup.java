package unnamed;

/**
 * The income values of a declaration, taken from the values of its forms where they are held.
 */
public abstract class DataSetup extends IncomeDataProvider
{
	protected DataSetup(TaxDataNP owner, TaxDataNP source)
	{
		super(owner, source);
	}

	/** The income value follows the value of the form. */
	protected static void follow(CellValue source, AmountValue value)
	{
		if (source != null)
			value.linkTo(source);
	}
}
