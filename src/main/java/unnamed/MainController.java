package unnamed;

import com.beltavia.app.tool.InstanceContext;

/**
 * Passes what the page's popup menu found to the main page actions.
 */
public class MainController {
	private final InstanceContext context;

	public MainController(InstanceContext context) {
		this.context = context;
	}

	/**
	 * The text the action "addTextToFehlendeUnterlagen" adds as a missing document; null when the
	 * node under the menu has none.
	 */
	public void setMissingDocumentText(String text) {
		context.getMainModule().getPageActions().setPendingText(text);
	}
}
