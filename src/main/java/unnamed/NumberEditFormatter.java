/*
 * Parses number text leniently into a Long or Double through BigDecimal, and shows values with the
 * wrapped NumberFormat, as their magnitude when unsigned. The document filter blocks keystrokes
 * outside the allowed characters before they reach the field. stringToValue then strips the sign
 * and separators, checks what is left, and rounds when integer. Invalid text may stay in the
 * field, and it is not committed on each edit.
 */
package unnamed;

import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Edit formatter of a number field. Typed text may carry thousands separators (apostrophes,
 * spaces or the locale's mark) and a leading '+' or a leading or trailing '-': "-1'234.50" gives
 * -1234.5. An unsigned formatter shows and returns the magnitude and refuses a minus; an integer
 * formatter rounds to a Long.
 */
public class NumberEditFormatter extends NumberFormatter {
	private final Component field;
	private final boolean integer;
	private final boolean unsigned;
	private final char decimalSeparator;
	private final char groupingSeparator;

	public NumberEditFormatter(NumericTextField field, NumberFormat format, TextStyle style, boolean integer,
			boolean unsigned) {
		super(format);
		this.field = field;
		this.integer = integer;
		this.unsigned = unsigned;
		// A format that is not a DecimalFormat falls back to the default locale's separators.
		DecimalFormatSymbols symbols = format instanceof DecimalFormat ? ((DecimalFormat) format).getDecimalFormatSymbols()
				: DecimalFormatSymbols.getInstance();
		decimalSeparator = symbols.getDecimalSeparator();
		groupingSeparator = symbols.getGroupingSeparator();
		// The value class matches what stringToValue returns: Long when integer, else Double.
		setValueClass(integer ? Long.class : Double.class);
		setAllowsInvalid(true);
		setCommitsOnValidEdit(false);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String s = text.trim();
		boolean negative = false;
		// Only one sign is taken off. In "+-5" the remaining '-' makes the loop throw, and so does
		// the trailing '-' of "-5-".
		if (s.startsWith("+")) {
			s = s.substring(1);
		} else if (s.startsWith("-")) {
			negative = true;
			s = s.substring(1);
		} else if (s.endsWith("-")) {
			negative = true;
			s = s.substring(0, s.length() - 1);
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				b.append(c);
			} else if (c == decimalSeparator || (c == '.' && groupingSeparator != '.')) {
				b.append('.');
			} else if (c != groupingSeparator && c != '\'' && c != '\u2019' && !Character.isSpaceChar(c)) {
				throw new ParseException(text, i);
			}
		}
		BigDecimal value;
		try {
			// Text of separators only, such as "'", leaves an empty string. A second point, as in
			// "1.2.3", stays in the string. Both make BigDecimal throw, and that becomes a
			// ParseException.
			value = new BigDecimal(b.toString());
		} catch (NumberFormatException e) {
			throw new ParseException(text, 0);
		}
		if (negative && !unsigned) {
			value = value.negate();
		}
		if (integer) {
			// HALF_UP rounds away from zero on a tie: "2.5" gives 3, "-2.5" gives -3.
			return Long.valueOf(value.setScale(0, RoundingMode.HALF_UP).longValue());
		}
		return Double.valueOf(value.doubleValue());
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (unsigned && value instanceof Number) {
			// The cast truncates: -3.7 shown by an unsigned integer formatter gives 3.
			double d = Math.abs(((Number) value).doubleValue());
			value = integer ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
		}
		return super.valueToString(value);
	}

	/** Lets through digits, separators, spaces, apostrophes and signs; a minus only when signed. */
	@Override
	protected DocumentFilter getDocumentFilter() {
		return new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
					throws BadLocationException {
				// Insertions go through replace, so both paths get the same check.
				replace(fb, offset, 0, string, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				if (text != null) {
					for (int i = 0; i < text.length(); i++) {
						char c = text.charAt(i);
						// One refused character drops the whole insertion, so pasting "12a"
						// inserts nothing. A null text, as in a deletion, passes.
						if (!(Character.isDigit(c) || c == decimalSeparator || c == groupingSeparator || c == '.'
								|| c == '\'' || c == '\u2019' || Character.isSpaceChar(c) || c == '+'
								|| (c == '-' && !unsigned))) {
							UIManager.getLookAndFeel().provideErrorFeedback(field);
							return;
						}
					}
				}
				super.replace(fb, offset, length, text, attrs);
			}
		};
	}
}
