package unnamed;

/**
 * A context help entry: a header and its text.
 */
public class HelpItem {

	private final String header;
	private final String text;

	public HelpItem(String header, String text) {
		this.header = header != null ? header : "";
		this.text = text != null ? text : "";
	}

	public String getHeader() {
		return header;
	}

	public String getText() {
		return text;
	}

	public boolean isEmpty() {
		return header.trim().length() == 0 && text.trim().length() == 0;
	}
}
