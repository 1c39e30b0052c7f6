package unnamed;

import com.beltavia.app.tool.MainModule;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A step of the assistant: a form of the declaration, or one of its pages. Its texts, icon and
 * state come from the form.
 */
public class AssistantStep implements Step {

	private final MainModule module;
	private final Form form;
	private final int pageIndex;
	private final AssistantStep parent;
	private final List<AssistantStep> children = new ArrayList<AssistantStep>();
	private int formIndex;

	public AssistantStep(MainModule module, Form form, int pageIndex, AssistantStep parent) {
		this.module = module;
		this.form = form;
		this.pageIndex = pageIndex;
		this.parent = parent;
		this.formIndex = form.getIndex();
	}

	public MainModule getMainModule() {
		return module;
	}

	public Form getForm() {
		return form;
	}

	/** @return the page of the form this step shows; -1 for the form itself. */
	public int getPageIndex() {
		return pageIndex;
	}

	public void addChild(AssistantStep child) {
		children.add(child);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public int getChildCount() {
		return children.size();
	}

	public AssistantStep getChild(int index) {
		return children.get(index);
	}

	public AssistantStep getDefaultChild() {
		return children.isEmpty() ? this : children.get(0);
	}

	public AssistantStep getParent() {
		return parent;
	}

	public AssistantStep getTopStep() {
		AssistantStep top = this;
		while (top.parent != null) {
			top = top.parent;
		}
		return top;
	}

	/** @return the form name, with the page number for a page, e.g. "ANNEXE1¦2". */
	public String getFullName() {
		return pageIndex < 0 ? form.getName() : form.getName() + "\u00a6" + (pageIndex + 1);
	}

	/** The form's title; a page step under its form step gives the page's title. */
	public String getShortDescription() {
		return pageIndex < 0 || parent == null ? form.getTitle() : form.getChildTitle(pageIndex);
	}

	public String getLongDescription() {
		return form.getDescription();
	}

	public Icon getIcon() {
		return pageIndex < 0 ? form.getIcon(false) : form.getPageIcon(pageIndex);
	}

	public boolean isAvailable() {
		return !FormLayout2.isLocked(form);
	}

	public boolean isVisibleInMenu() {
		return !FormLayout2.isSkipped(form);
	}

	public boolean isActive() {
		return isAvailable() && isVisibleInMenu();
	}

	public boolean isModified() {
		return form.isModified();
	}

	public String getFileName() {
		return form.getFileName();
	}

	public int getFormIndex() {
		return formIndex;
	}

	public void setFormIndex(int index) {
		formIndex = index;
	}

	/** @return the page of the form's document this step shows. */
	public FormPage getPage() {
		FormInstance instance = module.findDocument(form);
		return instance != null ? instance.getDocument().getPage(Math.max(pageIndex, 0)) : null;
	}

	/** @return the page design (styles) of the page this step shows. */
	public PageValues getPageValues() {
		FormInstance instance = module.findDocument(form);
		return instance != null ? instance.getPageSet().getPage(Math.max(pageIndex, 0)) : null;
	}

	// A step shows one form or page: it is no table step and belongs to no selection or menu group.

	public boolean isTableStep() {
		return false;
	}

	public FormTable getFormTable() {
		return null;
	}

	public boolean isSelectionGroup() {
		return false;
	}

	public int getGroupId() {
		return 0;
	}

	public Step.Group getGroup() {
		return null;
	}

	public boolean isPinned() {
		return false;
	}

	public int getGroupIndex() {
		return -1;
	}

	public int getRowIndex() {
		return pageIndex;
	}

	@Override
	public String toString() {
		return getShortDescription();
	}
}
