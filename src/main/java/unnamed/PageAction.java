/*
 * Menu action standing either for a whole form or for one page of it, used by the forms menu.
 * Labels are fixed at construction from the form's titles, while the icon and descriptions are
 * read from the form on each query. Triggering asks the navigator to show the form or page, and
 * within the current form only moves to another page. release drops the form reference when the
 * menu is disposed.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/*
 * Used for form and page menu entries
 */
class PageAction extends AbstractAction {
	private Form page;
	/**
	 * 0 means the whole form; n of 1 or more means page n, stored at zero-based index n - 1.
	 */
	private int pageNumber;
	
	public PageAction (Form page) {
		super(page.getTitle());
		
		this.page = page;
		this.pageNumber = 0;
	}
	
	public PageAction (Form page, int pageNum) {
		// Child titles are looked up by zero-based index, so page 1 is labelled with the title at
		// index 0.
		super(page.getChildTitle(pageNum - 1));
		
		this.page = page;
		this.pageNumber = pageNum;
	}

	private InstanceContext getContext() {
		return page.getMainModule().getContext();
	}
	
	/**
	 * Icon and descriptions come from the form on each lookup; the short description is the form
	 * title even for page entries.
	 */
	@Override
	public Object getValue (String key) {
		if (key.equalsIgnoreCase(SMALL_ICON)) {
			return getIcon();
		}

		if (key.equalsIgnoreCase(SHORT_DESCRIPTION)) {
			return page.getTitle();
		}

		if (key.equalsIgnoreCase(LONG_DESCRIPTION)) {
			return page.getDescription();
		}

		return super.getValue(key);
	}
	
	private Navigator getNavigator() {
		return page.getMainModule().getContext().getNavigator();
	}
	
	private PageNumberModel getPageNumbers() {
		return page.getMainModule().getContext().getPageNumbers();
	}
	
	/*
	 * Show the page in the main window.
	 */
	public void actionPerformed (ActionEvent event) {
		// Nothing happens when the main module refuses navigation or the form has no pages.
		if (!getContext().getMainModule().canNavigate()) {
			return;
		}
		
		if (page.isPageless()) {
			return;
		}
		
		// if we are in assistant mode
		if (getContext().getMainModule().isAssistantMode()) {
			// For a whole-form entry the index passed is -1.
			getNavigator().showPage(page, pageNumber - 1);	

		} else { // if in form menu mode
			
			FormList list = getContext().getMainModule().getFormList();
			
			// With no current form, or a different one, the navigator shows this form; for the
			// current form it only turns the page, and only when the index differs. Current page
			// index 2 and an entry for page 3 give gotoPage(2), while the entry for page 3 from
			// index 2 does nothing.
			if (list.getCurrentForm() == null) {
				getNavigator().showPage(page, pageNumber - 1);	
			} else if (list.getCurrentForm().equals(page)) {
				if (pageNumber - 1 != getPageNumbers().getCurrentPage()) {
					getNavigator().gotoPage(pageNumber - 1);
				}
			} else {
				getNavigator().showPage(page, pageNumber - 1);	
			}
		}
	}
	
	/**
	 * Checked in order: a whole-form entry without entries gets the default icon, a pageless form
	 * gets its pageless icon, a whole-form entry the form icon, and a page entry the icon at index
	 * pageNumber - 1.
	 */
	protected Icon getIcon () {
		Icon icon = null;
		
		if ((pageNumber == 0) && (page.getEntryCount() == 0)) {
			icon = page.getDefaultIcon();
		} else if (page.isPageless()) {
			icon = page.getPagelessIcon();
		} else {
			if (pageNumber == 0) {
				icon = page.getIcon(false);
			} else {
				icon = page.getPageIcon(pageNumber - 1);
			}
		}
		
        return icon;
    }

	/**
	 * Every other method dereferences the form, so the action must not be used after this call.
	 */
	protected void release() {
		page = null;
	}

	/** @return the form this entry stands for. */
	Form getForm() {
		return page;
	}
}
