package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.List;

/**
 * The forms list of the module's declaration: the forms the program lists, with the special forms
 * (first, second, start, supplement) and the lookups by name and index.
 */
public class FormList extends FormLayout2 {

	private TaxDataInfo taxDataInfo;

	public FormList(InstanceContext context) {
		super(context);
	}

	/** Forms the menus and tool bars leave out. */
	public static boolean isHidden(Form form) {
		return FormLayout2.isSkipped(form);
	}

	private Form visibleForm(int number) {
		int found = 0;
		for (int i = 0; i < getFormCount(); i++) {
			Form form = getForm(i);
			if (!isHidden(form) && found++ == number) {
				return form;
			}
		}
		return null;
	}

	public Form getFirstForm() {
		return visibleForm(0);
	}

	public Form getSecondForm() {
		return visibleForm(1);
	}

	/** @return the form that lists the documents supplied with the declaration, or null. */
	public Form getSupplementForm() {
		for (Form form : getForms()) {
			if (form.isAttachmentForm()) {
				return form;
			}
		}
		return null;
	}

	/** @return the start page: the first page-less top-level form, else the first form. */
	public Form getStartForm() {
		for (int i = 0; i < getFormCount(); i++) {
			if (getForm(i).isPageless() && !isHidden(getForm(i))) {
				return getForm(i);
			}
		}
		return getFirstForm();
	}

	public Form getHomeForm() {
		return getStartForm();
	}

	/**
	 * @return the form with the name (ignoring case) and index; index -1 takes any index.
	 */
	public Form findForm(String name, int index) {
		for (Form form : getForms()) {
			if (form.getName().equalsIgnoreCase(name) && (index == -1 || form.getIndex() == index)) {
				return form;
			}
		}
		return null;
	}

	public boolean containsForm(String name, int index) {
		return findForm(name, index) != null;
	}

	public Form findFormByName(String name) {
		return findForm(name, -1);
	}

	/** @return the form of the module with the name and index. */
	public Form findModuleForm(String name, int index) {
		Form form = findForm(name, index);
		return form != null ? form : (index == -1 ? null : findForm(name, -1));
	}

	/** @return the forms as loaded from the forms file: this list. */
	public FormLayout2 getFormLayout() {
		return this;
	}

	public List<Form> getAllForms() {
		return getForms();
	}

	public void clearSelection() {
		showForm(null, 0);
	}

	/** Forgets the marks and notes of all pages. */
	public void reset() {
		for (Form form : getForms()) {
			for (int i = 0; i < form.getPageCount(); i++) {
				form.setPageFlags(i, 0, false);
			}
		}
		taxDataInfo = null;
	}

	/**
	 * Takes the page marks and notes of the declaration over.
	 */
	public void setTaxDataInfo(TaxDataInfo info) {
		taxDataInfo = info;
		if (info != null) {
			for (Form form : getForms()) {
				info.applyPageStates(form);
			}
		}
	}

	public TaxDataInfo getTaxDataInfo() {
		return taxDataInfo;
	}

	/** Brings the state of the forms up to date with the declaration's values. */
	public void refresh() {
		for (int i = 0; i < getFormCount(); i++) {
			getForm(i).refreshDependent();
		}
	}
}
