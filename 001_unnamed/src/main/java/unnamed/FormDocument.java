package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.Map;

/**
 * The document of a form: the pages of the chapter read from its file, by the name of the form.
 */
public class FormDocument {

	private final String name;
	private final Chapter chapter;

	public FormDocument(String name, Chapter chapter) {
		this.name = name;
		this.chapter = chapter;
	}

	public String getName() {
		return name;
	}

	public int getPageCount() {
		return chapter != null ? chapter.getPageCount() : 0;
	}

	/** @return the page, or null when it is not a form page. */
	public FormPage getPage(int index) {
		Object page = chapter != null && index >= 0 && index < chapter.getPageCount() ? chapter.getPage(index) : null;
		return page instanceof FormPage ? (FormPage) page : null;
	}

	public FormPage findPage(int index) {
		return getPage(index);
	}

	/** Gives the document the context it works in. */
	public void unpack(InstanceContext context) {
		if (chapter != null) {
			chapter.setContext(context);
		}
	}

	/** Makes the pages ready before comments are put on them. */
	public void prepare() {
		for (int i = 0; i < getPageCount(); i++) {
			getPage(i);
		}
	}

	public boolean hasRemarks() {
		for (int i = 0; i < getPageCount(); i++) {
			FormPage page = getPage(i);
			if (page != null && page.hasRemarks()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts "name#page" for every page with remarks into the map.
	 */
	public void collectRemarks(Map remarks) {
		for (int i = 0; i < getPageCount(); i++) {
			FormPage page = getPage(i);
			if (page != null && page.hasRemarks()) {
				remarks.put(name + "#" + i, Boolean.TRUE);
			}
		}
	}
}
