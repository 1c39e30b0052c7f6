package unnamed;

import java.util.Properties;

/**
 * The income tax tariff (TaxTariff.properties): marginal rates by bracket, each bracket taxing the
 * part of the income up to its limit, the top rate the part above the last limit.
 */
public final class TaxTariff
{
	private static TaxTariff instance;

	private final double[] limits;
	private final double[] rates;
	private final double topRate;

	private TaxTariff()
	{
		Properties settings = TaxConstants.settings(TaxTariff.class);
		int count = 0;
		while (settings.getProperty("bracket." + (count + 1)) != null)
			count++;
		limits = new double[count];
		rates = new double[count];
		for (int i = 0; i < count; i++)
		{
			String[] parts = settings.getProperty("bracket." + (i + 1)).split(";");
			limits[i] = Double.parseDouble(parts[0].trim());
			rates[i] = Double.parseDouble(parts[1].trim());
		}
		topRate = TaxConstants.number(settings, "rate.top");
	}

	public static synchronized TaxTariff getInstance()
	{
		if (instance == null)
			instance = new TaxTariff();
		return instance;
	}

	/** The tax on the income; none on an income of zero or below. */
	public double computeTax(double income)
	{
		double tax = 0;
		double lower = 0;
		for (int i = 0; i < limits.length && income > lower; i++)
		{
			tax += (Math.min(income, limits[i]) - lower) * rates[i] / 100;
			lower = limits[i];
		}
		if (income > lower)
			tax += (income - lower) * topRate / 100;
		return DoubleColumn.round(tax);
	}

	/** The identification code of a page of a form (see {@link CodeTable#buildCode}). */
	public static String buildFieldCode(String form, int page, String id)
	{
		return CodeTable.buildCode(form, page, id);
	}
}
