package unnamed;

/**
 * The link of a control of a page that one can branch from to the forms it is linked with.
 */
public class BranchLink extends Link {

	public BranchLink(Element2 control, Form page) {
		super(page.getName() + "/" + control.getName(), page.getIndex(), -1, -1);
	}

	/** @return the text shown for this link as a branch target. */
	public String getTitle() {
		return getText();
	}
}
