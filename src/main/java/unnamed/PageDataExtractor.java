package unnamed;

/**
 * Extracts the fields of a stored form page.
 */
public final class PageDataExtractor {

	private PageDataExtractor() {
	}

	public static void extract(FormPage page, PageData data) {
		if (page == null) {
			return;
		}
		for (int i = 0; i < page.getFieldCount(); i++) {
			data.add(page.getField(i));
		}
	}
}
