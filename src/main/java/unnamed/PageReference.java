package unnamed;

/**
 * The form shown in the editor with its document, as the part to print.
 */
public class PageReference implements PrintSection {

	private final FormInstance document;
	private final Form form;

	public PageReference(FormInstance document, Form form) {
		this.document = document;
		this.form = form;
	}

	public FormInstance getDocument() {
		return document;
	}

	public Form getForm() {
		return form;
	}
}
