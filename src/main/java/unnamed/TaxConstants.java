package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Limits and formats of the NE tax forms. The limits are settings of the module's data
 * (TaxConstants.properties).
 */
public final class TaxConstants
{
	private static final Properties SETTINGS = settings(TaxConstants.class);

	/** Upper limit of the flat-rate maintenance deduction at 20% of the rental value. */
	public static final double FLAT_RATE_CAP_20 = number(SETTINGS, "flatRate.cap20");
	/** Upper limit of the flat-rate maintenance deduction at 10% of the rental value. */
	public static final double FLAT_RATE_CAP_10 = number(SETTINGS, "flatRate.cap10");

	/** An amount in francs, with apostrophes and up to two decimals. */
	public static final String AMOUNT_VALIDATOR = "-?[0-9']+([.,][0-9]{1,2})?";
	/** A text without the "; " that joins address parts. */
	public static final String TEXT_VALIDATOR = "[^;]*";
	public static final String AMOUNT_FORMAT = "#,##0";

	private TaxConstants()
	{
	}

	/** The settings file named after the class, beside it. */
	static Properties settings(Class<?> owner)
	{
		String name = owner.getSimpleName() + ".properties";
		Properties settings = new Properties();
		try (InputStream in = owner.getResourceAsStream(name))
		{
			if (in == null)
				throw new IllegalStateException("settings " + name + " missing");
			settings.load(in);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("settings " + name + " unreadable", e);
		}
		return settings;
	}

	static double number(Properties settings, String key)
	{
		String text = settings.getProperty(key);
		if (text == null)
			throw new IllegalStateException("setting " + key + " missing");
		return Double.parseDouble(text.trim());
	}
}
