package unnamed;

/**
 * A comment the user wrote on a page of a form: the form, its index, the page, the field it
 * belongs to and the text.
 */
public class FormComment {

	private final String formName;
	private final int formIndex;
	private int page;
	private final String fieldName;
	private final String text;

	public FormComment(String formName, int formIndex, int page, String fieldName, String text) {
		this.formName = formName;
		this.formIndex = formIndex;
		this.page = page;
		this.fieldName = fieldName;
		this.text = text;
	}

	public String getFormName() { return formName; }
	public int getFormIndex() { return formIndex; }
	public int getPage() { return page; }
	public void setPage(int pPage) { page = pPage; }
	public String getFieldName() { return fieldName; }
	public String getText() { return text; }
}
