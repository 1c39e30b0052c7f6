package unnamed;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Fails while the birth date makes the person at least the given age in the tax year (age reached
 * by 31 December). An empty or unreadable date passes.
 */
public class AgeCheck extends AbstractChecker
{
	private final int limit;

	public AgeCheck(Cell birthDate, int limit)
	{
		super((CellValue) birthDate);
		this.limit = limit;
	}

	public boolean isValid()
	{
		Date birth = dateOf(getValue());
		if (!isActive() || birth == null)
			return true;
		Calendar c = Calendar.getInstance();
		c.setTime(birth);
		return AppConfig.getInstance().getTaxYear() - c.get(Calendar.YEAR) < limit;
	}

	private static Date dateOf(CellValue value)
	{
		if (value.isEmpty())
			return null;
		Object content = value.getValue();
		if (content instanceof Date)
			return (Date) content;
		try
		{
			return ColumnRules.parseDate(value.getTextOrEmpty());
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
