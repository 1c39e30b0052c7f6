package unnamed;

import java.text.NumberFormat;

/**
 * Facts about the number format types of fields.
 */
final class DataFileFormat {
	private DataFileFormat() {
	}

	/**
	 * Types with a fixed number of fraction digits: 2 and 3 (two), 5 (one), 6 (three) and 7 (four).
	 */
	static boolean isStrict(int type) {
		return type == 2 || type == 3 || (type >= 5 && type <= 7);
	}

	/** A grouped number format with the fraction digits of the type (up to ten for types 0 and 8). */
	static NumberFormat createFormat(int type) {
		NumberFormat f = type == 4 ? NumberFormat.getIntegerInstance() : NumberFormat.getInstance();
		int digits = type == 5 ? 1 : type == 2 || type == 3 ? 2 : type == 6 ? 3 : type == 7 ? 4 : 0;
		f.setMinimumFractionDigits(digits);
		f.setMaximumFractionDigits(type == 0 || type == 8 ? 10 : digits);
		f.setGroupingUsed(type != 4);
		return f;
	}
}
