package unnamed;

/**
 * The templates a declaration with dynamic forms is built from: the forms list and the assistant,
 * and whether they changed since the views were built.
 */
public class TemplateInfo {

	private String formListTemplate = "";
	private String declarationTemplate = "";
	private boolean changed = false;

	public String getFormListTemplate() {
		return formListTemplate;
	}

	public String getDeclarationTemplate() {
		return declarationTemplate;
	}

	/** Takes new templates; they count as changed when they differ from the current ones. */
	public void setTemplates(String formList, String declaration) {
		formList = formList != null ? formList : "";
		declaration = declaration != null ? declaration : "";
		changed = changed || !formListTemplate.equals(formList) || !declarationTemplate.equals(declaration);
		formListTemplate = formList;
		declarationTemplate = declaration;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean pChanged) {
		changed = pChanged;
	}
}
