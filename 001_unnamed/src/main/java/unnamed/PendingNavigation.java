package unnamed;

/**
 * A navigation asked for while the navigator was suspended: the form and page to go to.
 */
public class PendingNavigation {

	private Form form;
	private final int page;

	public PendingNavigation(Form form, int page) {
		this.form = form;
		this.page = page;
	}

	public Form getForm() {
		return form;
	}

	public int getPage() {
		return page;
	}

	public void release() {
		form = null;
	}
}
