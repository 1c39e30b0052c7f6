package unnamed;

import java.util.regex.Pattern;

/**
 * Checks the field ids of the context help groups: letters, digits and "_ . / -", no blanks.
 */
public final class FieldValidator {

	private static final Pattern FIELD = Pattern.compile("[A-Za-z0-9_./\\-]+");

	private FieldValidator() {
	}

	public static boolean isValid(String field) {
		return field != null && FIELD.matcher(field.trim()).matches();
	}
}
