/*
 * Vets each text replacement in a NumberField. The resulting text must match the number pattern
 * and parse to a value strictly between -10^17 and 10^17; otherwise the edit is dropped with a
 * beep. The one-argument constructor allows digits only, while the other uses the locale's decimal
 * separator.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.beltavia.app.tool.InputAlerts;

class NumberDocumentFilter extends DocumentFilter {
	private Pattern pattern = null;
	private boolean integerOnly = false;
	private boolean allowNegative = false;
	private char decimalSeparator = '.';
	private boolean needsSeparatorReplace = false;
	final NumberField			parent;

	public NumberDocumentFilter(final NumberField field) {
		parent = field;
		integerOnly = true;
		pattern = Pattern.compile("\\d*");
	}

	public NumberDocumentFilter(final NumberField field, final boolean allowNegative) {
		parent = field;
		this.allowNegative = allowNegative;
		decimalSeparator = (new DecimalFormatSymbols()).getDecimalSeparator();
		needsSeparatorReplace = decimalSeparator != '.';
		if (this.allowNegative)
			pattern = Pattern.compile("\\d*["+decimalSeparator+"]?\\d*");
		else
			pattern = Pattern.compile("-?\\d*["+decimalSeparator+"]?\\d*");
	}

	public void replace(final DocumentFilter.FilterBypass fb, final int offset, final int length,
			final String string, final AttributeSet attr) throws BadLocationException {

		if (string == null) { // no text to insert
			return;
		}

		// if negative sign at the start of the string
		if (!string.isEmpty() && string.charAt(0)=='-' && !this.integerOnly && !this.allowNegative){
			String	str = fb.getDocument().getText(0, fb.getDocument().getLength());
			if (str.length()>0 && str.charAt(0)=='-')
				fb.getDocument().remove(0, 1);
			else
				fb.getDocument().insertString(0, string, null);

		}
		// if positive sign at the start
		else if (!string.isEmpty() && string.charAt(0)=='+' && !this.integerOnly && !this.allowNegative){
			// A leading '+' removes an existing minus and otherwise does nothing.
			String	str = fb.getDocument().getText(0, fb.getDocument().getLength());
			if (str.length()>0 && str.charAt(0)=='-')
				fb.getDocument().remove(0, 1);
		}
		else{
			// Builds the full text as it would be after the edit. Example in a comma locale: "12"
			// plus "," gives "12,", which matches, is rewritten to "12." and parses as 12.0, so
			// the edit is accepted.
			final String left = fb.getDocument().getText(0, offset);
			String right = fb.getDocument().getText(offset + length, fb.getDocument().getLength() - offset - length);
			String inserted = left + string + right;

			if (pattern.matcher(inserted).matches()){ //match number based pattern
				double testvalue=  0.0;
				// A lone separator counts as zero. Text that fails to parse, such as "" or "-",
				// keeps testvalue at 0.0 and so passes the range check.
				if (inserted.length()==1 && inserted.charAt(0)==decimalSeparator)
					inserted = "0";
				try {
					if (needsSeparatorReplace)
						inserted = inserted.replace(decimalSeparator, '.');
					testvalue = Double.parseDouble(inserted);
				} catch (final NumberFormatException ex) {
				}
				if (Double.compare(testvalue, 100000000000000000.0) < 0
						&& Double.compare(testvalue, -100000000000000000.0) > 0) {
					super.replace(fb, offset, length, string, attr);
					return;
				}
			}
			InputAlerts.beep();
		}
	}
}
