package unnamed;

/**
 * A navigation asked for while the navigator was suspended: the form and page to go to.
 */
public class PendingNavigation extends NavigationTarget {

	public PendingNavigation(Form form, int page) {
		super(form, page);
	}

	public void release() {
		form = null;
	}
}
