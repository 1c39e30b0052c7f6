package unnamed;

import java.util.EventObject;

/**
 * Asks the navigator panel to show a page of a form.
 */
public class NavigationEvent extends EventObject {

	private final transient Form form;
	private final int page;

	public NavigationEvent(Object source, Form form, int page) {
		super(source);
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
