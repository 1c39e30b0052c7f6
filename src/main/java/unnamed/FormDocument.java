package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.Map;

/**
 * The document of a form: the pages of the chapter read from its file, by the name of the form.
 */
public class FormDocument {

	private final String name;
	private final Chapter chapter;
	private Form form;

	public FormDocument(String name, Chapter chapter) {
		this.name = name;
		this.chapter = chapter;
	}

	/** The document of a form of the declaration: its pages hold the form's values. */
	public FormDocument(Form form, Chapter chapter) {
		this(form.getName(), chapter);
		this.form = form;
	}

	public String getName() {
		return name;
	}

	public int getPageCount() {
		return chapter != null ? chapter.getPageCount() : 0;
	}

	/** @return the page with the values its fields show, or null without a page or a form's module. */
	public FormPage getPage(int index) {
		Object page = chapter != null && index >= 0 && index < chapter.getPageCount() ? chapter.getPage(index) : null;
		FormModule module = form != null ? form.getModule() : null;
		return page instanceof Page2 && module != null ? new DocumentPage(module, (Page2) page) : null;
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

	/** A page of the form: its fields are the values of the declaration its inputs show. */
	private static final class DocumentPage extends FormPage {
		private final FormModule module;

		DocumentPage(FormModule module, Page2 page) {
			super(module.getHost(), (byte) -2);
			this.module = module;
			for (int i = 0; i < page.getElementCount(); i++) {
				Element2 element = page.getElement(i);
				FormModule owner = element instanceof ControlElement
						? PageFields.findModule(getHost(), ((ControlElement) element).getNamespace()) : null;
				if (owner != null && owner.hasValue(element.getId())) {
					addAbstractValue(owner.getGeneratedValue(element.getId()));
				}
			}
		}

		/** The page is active as its form's module is. */
		@Override
		public void setActive(boolean active) {
			module.setActive(active);
		}
	}
}
