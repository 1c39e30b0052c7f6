package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Rules of the values of columns and fields: whether they hold data, dates, names, codes.
 */
public final class ColumnRules
{
	private static final String DATE_PATTERN = "dd.MM.yyyy";

	private ColumnRules()
	{
	}

	/**
	 * Holds a value to its rules after it was set from outside: a date typed as text takes the
	 * dd.MM.yyyy form, a number stays within the value's minimum and maximum.
	 */
	public static void applyRules(CellValue value)
	{
		if (value == null || value.isEmpty())
			return;
		Object content = value.getValue();
		if (content instanceof String && DateFormats.isDate((String) content))
		{
			String normal = DateFormats.normalizeDate((String) content);
			if (!normal.equals(content))
				value.setValue(normal);
		}
		else if (content instanceof Number)
		{
			double number = ((Number) content).doubleValue();
			double held = Math.max(value.getMinValue(), Math.min(value.getMaxValue(), number));
			if (held != number)
				value.setValue(Double.valueOf(held));
		}
	}

	public static Date firstDayOf(int year)
	{
		return new GregorianCalendar(year, Calendar.JANUARY, 1).getTime();
	}

	public static Date lastDayOf(int year)
	{
		return new GregorianCalendar(year, Calendar.DECEMBER, 31).getTime();
	}

	/** Reads a dd.MM.yyyy date strictly. */
	public static Date parseDate(String text) throws ParseException
	{
		if (text == null)
			throw new ParseException("no date", 0);
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setLenient(false);
		return format.parse(text.trim());
	}

	/** True when the cell holds something other than blank text. */
	public static boolean hasValue(Cell cell)
	{
		return (cell instanceof CellValue) && FieldTrigger.isFilled((CellValue) cell, false, false);
	}

	/** True when the cell's text is not blank. */
	public static boolean hasText(Cell cell)
	{
		return SumHelper.toText(cell).length() > 0;
	}

	/** A text counts as complete when it is filled and, in a list, is not an optional choice. */
	public static boolean isComplete(StringColumn text)
	{
		return hasText(text) && !(text.isListMode() && isOptionalListValue(text));
	}

	/** The choice selected in the list is one that may be left (blank or "-"). */
	public static boolean isOptionalListValue(StringColumn text)
	{
		String[] choices = text.getChoiceValues();
		int index = text.getListIndex();
		String choice = (choices != null && index >= 1 && index <= choices.length) ? choices[index - 1] : text.getTextOrEmpty();
		choice = (choice == null) ? "" : choice.trim();
		return choice.length() == 0 || choice.equals("-");
	}

	/** The name as values are kept under it. */
	public static String normalize(String name)
	{
		return ValueStore.normalizeKey(name);
	}

	/** The last count characters of the text (all of it when shorter). */
	public static String right(String text, int count)
	{
		return (text.length() <= count) ? text : text.substring(text.length() - count);
	}

	public static String rightmost(String text, int count)
	{
		return right(text, count);
	}
}
