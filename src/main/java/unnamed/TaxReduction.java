package unnamed;

import java.util.Properties;

/**
 * The reduction of the tax for the family situation (TaxReduction.properties): situation 1 and 2
 * reduce the tax by their percentage, situation 0 leaves it.
 */
public final class TaxReduction
{
	private static final Properties SETTINGS = TaxConstants.settings(TaxReduction.class);

	private TaxReduction()
	{
	}

	public static double apply(double tax, int situation)
	{
		if (situation == 0)
			return tax;
		double percent = TaxConstants.number(SETTINGS, "situation." + situation);
		return DoubleColumn.round(tax * (100 - percent) / 100);
	}
}
