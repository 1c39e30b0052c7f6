package unnamed;

/**
 * Names of the categories of tax values, as shown in the developer's control info.
 */
public final class Categories {

	private static final String[] NAMES = {"", "INCOME", "DEDUCTION", "FORTUNE", "DEBT", "PERSON", "INFO"};

	private Categories() {
	}

	public static String getName(int category) {
		return category >= 0 && category < NAMES.length ? NAMES[category] : "CATEGORY " + category;
	}
}
