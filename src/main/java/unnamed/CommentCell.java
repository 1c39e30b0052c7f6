package unnamed;

/**
 * The text of a comment put on a page of a form document.
 */
public class CommentCell {

	private final FormPage page;
	private String text = "";

	public CommentCell(FormPage page) {
		this.page = page;
	}

	public FormPage getPage() {
		return page;
	}

	public String getText() {
		return text;
	}

	public void setText(String pText) {
		text = pText != null ? pText : "";
	}
}
