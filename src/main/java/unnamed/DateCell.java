/*
 * A date cell of type code 5: convert turns a Date, a Calendar, a number of milliseconds or
 * dd.MM.yyyy text into a Date, and anything else, including blank or unparsable text, into null.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date value; text is read as dd.MM.yyyy.
 */
public class DateCell extends CellValue
{
	private static final String PATTERN = "dd.MM.yyyy";

	public DateCell(String name)
	{
		super((byte) 5, name);
		setFormat(PATTERN);
	}

	@Override
	protected Object convert(Object value)
	{
		if (value instanceof Date)
			return new Date(((Date) value).getTime());
		if (value instanceof Calendar)
			return ((Calendar) value).getTime();
		if (value instanceof Number)
			return new Date(((Number) value).longValue());
		if (value instanceof String && ((String) value).trim().length() > 0)
		{
			try
			{
				SimpleDateFormat f = new SimpleDateFormat(PATTERN);
				// Strict parsing refuses dates such as 31.02.2024 instead of rolling them into
				// March.
				f.setLenient(false);
				return f.parse(((String) value).trim());
			}
			catch (ParseException e)
			{
				return null;
			}
		}
		return null;
	}

	public Date getDate()
	{
		return (Date) getValue();
	}

	public void setDate(Date date)
	{
		setValue(date);
	}

	/** The year of the date, or 0 when empty. */
	public int getYear()
	{
		Date d = getDate();
		if (d == null)
			return 0;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.YEAR);
	}
}
