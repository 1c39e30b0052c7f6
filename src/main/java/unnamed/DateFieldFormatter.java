package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.text.DateFormatter;

/**
 * Strict date formatter of date fields. Blank text (or the empty text given) is no date; a text
 * that is not a real date in the pattern ("31.02.2024", "12.13.2024", "1.2.x") is refused with a
 * ParseException. A year typed with two digits is taken as 19xx or 20xx, whichever is within ten
 * years from now or in the past.
 */
public class DateFieldFormatter extends DateFormatter {
	private final JFormattedTextField field;
	private final String emptyText;

	public DateFieldFormatter(JFormattedTextField field, String emptyText, DateFormat format) {
		super(format);
		this.field = field;
		this.emptyText = emptyText == null ? "" : emptyText;
		format.setLenient(false);
		setOverwriteMode(false);
		setAllowsInvalid(true);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		if (text == null || text.trim().length() == 0 || text.equals(emptyText)) {
			return null;
		}
		String s = text.trim();
		ParsePosition pos = new ParsePosition(0);
		Date date = ((DateFormat) getFormat()).parse(s, pos);
		if (date == null || pos.getIndex() != s.length()) {
			UIManager.getLookAndFeel().provideErrorFeedback(field);
			throw new ParseException(text, pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		if (year < 100) {
			int now = Calendar.getInstance().get(Calendar.YEAR);
			c.set(Calendar.YEAR, 2000 + year <= now + 10 ? 2000 + year : 1900 + year);
			date = c.getTime();
		}
		return date;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		return value == null ? emptyText : super.valueToString(value);
	}
}
