package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * The forms list of a declaration type as read from the forms XML, and the form and page shown
 * from it. Listeners hear "form", "page" and "control" when the selection changes and "changed"
 * when the state of a form changes.
 */
public class FormLayout2
{
	private static final Logger logger = Logger.getLogger(FormLayout2.class.getName());

	private InstanceContext context;

	private final List<Form> forms = new ArrayList<>();

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	private Form selectedForm;

	private int selectedPage = 0;

	private String selectedControl = "";

	private DocumentView view;

	public FormLayout2(InstanceContext context) { this.context = context; }
	public InstanceContext getContext() { return context; }

	// ---------------------------------------------------------------- the list

	public void add(Form form)
	{
		form.setLayout(this);
		forms.add(form);
	}

	/** Iterates over the top level forms. */
	public Iterator<Form> formIterator() { return forms.iterator(); }

	/** Orders the top level forms by position once all are added. */
	public void finish() { forms.sort(Comparator.comparingInt(Form::getPosition)); }
	public int getFormCount() { return forms.size(); }
	public Form getForm(int index) { return index >= 0 && index < forms.size() ? forms.get(index) : null; }

	/** All forms, each followed by its sub forms. */
	public List<Form> getForms()
	{
		List<Form> all = new ArrayList<>();
		for (Form f : forms)
			collect(f, all);
		return all;
	}

	private static void collect(Form form, List<Form> all)
	{
		all.add(form);
		for (int i = 0; i < form.getChildCount(); i++)
			collect(form.getChild(i), all);
	}

	public Form findForm(String formId, String formName) { return findForm(formId, formName, false); }

	/**
	 * The form with the id (ignoring case) and, when given, the name. A missing form is logged
	 * unless it is optional.
	 */
	public Form findForm(String formId, String formName, boolean optional)
	{
		for (Form f : getForms())
		{
			if (f.getFormId().equalsIgnoreCase(formId)
					&& (formName == null || formName.length() == 0 || formName.equalsIgnoreCase(f.getFormName())))
				return f;
		}
		if (!optional)
			logger.warning("Form not found. id: '" + formId + "', name: '" + formName + "'.");
		return null;
	}

	/** The form at the position a table printout points to. */
	public Form findPrintoutForm(int position)
	{
		for (Form f : getForms())
		{
			if (f.getPosition() == position)
				return f;
		}
		return null;
	}

	/** The first form that may be shown. */
	public Form getDefaultForm()
	{
		for (Form f : forms)
		{
			if (!isSkipped(f) && !isLocked(f))
				return f;
		}
		return null;
	}

	/** Forms left out of the tree and the menus. */
	public static boolean isSkipped(Form form) { return form == null || form.isHidden(); }

	/** Forms that cannot be navigated to. */
	public static boolean isLocked(Form form) { return form == null || form.isDisabled() || form.isRestricted(); }

	/** Forms left out of printing. */
	public static boolean isExcludedForm(Form form) { return form.isNonPrintable() || form.isAdmin() || form.isVirtual(); }

	// ---------------------------------------------------------------- selection

	/** Shows the form at the page: selects it and lets the main module open it. */
	public void showForm(Form form, int pageIndex)
	{
		Form old = selectedForm;
		int oldPage = selectedPage;
		String oldControl = selectedControl;
		selectedForm = form;
		selectedPage = pageIndex;
		selectedControl = "";
		listeners.firePropertyChange("form", old, form);
		listeners.firePropertyChange("page", oldPage, pageIndex);
		listeners.firePropertyChange("control", oldControl, "");
		if (form != null && context != null && context.getMainModule() != null)
			context.getMainModule().openForm(form);
	}

	/** Shows the form at the page with the control selected; the entry index comes with the form. */
	public void showFormControl(Form form, int pageIndex, String control, int dynIndex)
	{
		showForm(form, pageIndex);
		if (control != null && control.length() > 0)
			selectControl(control);
	}

	public void selectControl(String control)
	{
		String old = selectedControl;
		selectedControl = control;
		listeners.firePropertyChange("control", old, control);
	}

	public void selectPage(int pageIndex)
	{
		int old = selectedPage;
		selectedPage = pageIndex;
		listeners.firePropertyChange("page", old, pageIndex);
	}

	public Form getSelectedForm() { return selectedForm; }
	public Form getCurrentForm() { return selectedForm; }
	public Form getDisplayedForm() { return selectedForm; }
	public Form getActiveForm() { return selectedForm; }
	public int getSelectedPageIndex() { return selectedPage; }
	public int getCurrentPage() { return selectedPage; }

	/** Run time number of the selected page, or -1. */
	public int getSelectedPageId()
	{
		Form page = selectedForm == null ? null : selectedForm.getPage(selectedPage);
		return page == null ? -1 : page.getSerial();
	}

	/** Template file of the selected form, taken from the nearest ancestor that names one. */
	public String getFileName()
	{
		for (Form f = selectedForm; f != null; f = f.getParent())
		{
			if (f.getFileName().length() > 0)
				return f.getFileName();
		}
		return "";
	}

	/** The view that displays the forms of this list; it registers itself. */
	public void setView(DocumentView view) { this.view = view; }
	public DocumentView getView() { return view; }

	// ---------------------------------------------------------------- listeners

	public void addListener(PropertyChangeListener listener) { listeners.addPropertyChangeListener(listener); }
	public void removeListener(PropertyChangeListener listener) { listeners.removePropertyChangeListener(listener); }

	/** Tells the listeners that the state of the form changed. */
	void fireFormChanged(Form form)
	{
		listeners.firePropertyChange("changed", null, form);
	}

	/** Forgets the forms, the selection and the listeners. */
	public void dispose()
	{
		for (PropertyChangeListener l : listeners.getPropertyChangeListeners())
			listeners.removePropertyChangeListener(l);
		forms.clear();
		selectedForm = null;
		context = null;
	}

	/** The top level forms, unmodifiable. */
	public List<Form> getTopLevelForms() { return Collections.unmodifiableList(forms); }
}
