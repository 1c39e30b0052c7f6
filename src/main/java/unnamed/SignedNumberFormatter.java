package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Edit formatter of a NumberField. The integer form accepts digits only; the decimal form accepts
 * the locale's decimal separator and, unless the field's values are always negative, one leading
 * minus (the sign of negative fields is added by the field itself). Blank text is no value.
 */
public class SignedNumberFormatter extends NumberFormatter {
	private final NumberField field;
	private final boolean integer;
	private final boolean negative;

	public SignedNumberFormatter(NumberField field, NumberFormat format) {
		this(field, format, false, true);
	}

	public SignedNumberFormatter(NumberField field, NumberFormat format, boolean negative) {
		this(field, format, negative, false);
	}

	private SignedNumberFormatter(NumberField field, NumberFormat format, boolean negative, boolean integer) {
		super(format);
		this.field = field;
		this.negative = negative;
		this.integer = integer;
		setValueClass(integer ? Long.class : Double.class);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		return super.stringToValue(text.trim());
	}

	@Override
	protected DocumentFilter getDocumentFilter() {
		return integer ? new NumberDocumentFilter(field) : new NumberDocumentFilter(field, negative);
	}
}
