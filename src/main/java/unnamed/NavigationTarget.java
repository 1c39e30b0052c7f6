package unnamed;

/**
 * A place a reference leads to: a form and one of its pages.
 */
public class NavigationTarget {

	protected Form form;
	private final int page;

	public NavigationTarget(Form form, int page) {
		this.form = form;
		this.page = page;
	}

	public Form getForm() {
		return form;
	}

	public int getPage() {
		return page;
	}
}
