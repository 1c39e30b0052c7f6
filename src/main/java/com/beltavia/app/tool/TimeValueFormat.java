package com.beltavia.app.tool;

/**
 * The stored form of a time spent: hours with two decimals, for example "1.5" gives "1.50".
 */
public final class TimeValueFormat
{
	private TimeValueFormat()
	{
	}

	/** Converts the text of a time value to its property form; text that is no number stays as it is. */
	public static String toPropertyValue(String text)
	{
		if (text == null || text.trim().length() == 0)
			return "";
		try
		{
			double hours = Double.parseDouble(text.trim().replace('\'', ' ').replace(" ", "").replace(',', '.'));
			return String.format(java.util.Locale.ROOT, "%.2f", hours);
		}
		catch (NumberFormatException e)
		{
			return text.trim();
		}
	}
}
