/*
 * Builds the main window's tool bar for one module and keeps its form buttons in step with the
 * module. build creates the ToolBar with the file actions, the navigation bar and, when enabled,
 * the course list bar, and starts listening for "document" changes. rebuild adds one toggle button
 * per form and needs build to have run first, since it uses the tool bar that build creates.
 * propertyChange then reselects the current form's button, and dispose undoes the listener and
 * releases the buttons and bars.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Builds the main tool bar of a module: the file and print actions, the page navigation, the
 * securities price list bar and one button per top-level form, the current form selected.
 */
public final class ToolBarBuilder implements PropertyChangeListener {

	private static final String[] FILE_ACTIONS = {"newDocument", "openDocument", "save", "printAllForms"};

	private MainModule module;
	private ToolBar toolBar;
	private NavigationToolBar navigationBar;
	private CourseListToolBar courseListBar;
	/**
	 * Keeps at most one form button selected; rebuild replaces it so buttons cleared from the tool
	 * bar no longer belong to any group.
	 */
	private ButtonGroup formGroup = new ButtonGroup();

	public ToolBarBuilder(MainModule module) {
		this.module = module;
	}

	public ToolBar build() {
		toolBar = new ToolBar();
		JToolBar fileBar = new JToolBar();
		fileBar.setFloatable(false);
		for (int i = 0; i < FILE_ACTIONS.length; i++) {
			fileBar.add(NavigationToolBar.createToolBarButton(module.getContext().getActionManager().getAction(FILE_ACTIONS[i])));
		}
		toolBar.addBar(fileBar);
		navigationBar = new NavigationToolBar(module.getContext());
		toolBar.addBar(navigationBar.createToolBar());
		// Without the flag courseListBar stays null, which dispose checks before disposing it.
		if (AppConfig.getInstance().isKurslisteHelpEnabled()) {
			courseListBar = new CourseListToolBar(module.getContext());
			toolBar.addBar(courseListBar.createToolBar());
		}
		// Registered once per build; dispose removes it again.
		module.addPropertyChangeListener("document", this);
		return toolBar;
	}

	/**
	 * Builds the form buttons again from the module's form list; with allVisible the hidden forms
	 * get a button too.
	 */
	public void rebuild(boolean allVisible) {
		toolBar.clear();
		// The old group would still hold the buttons that toolBar.clear just removed from the
		// strip.
		formGroup = new ButtonGroup();
		FormList list = module.getFormList();
		for (int i = 0; i < list.getFormCount(); i++) {
			Form form = list.getForm(i);
			// Hidden forms get no button unless allVisible, so the button index need not match the
			// form index in the list.
			if (allVisible || !FormList.isHidden(form)) {
				JToggleButton button = new JToggleButton(new PageAction(form));
				button.setFocusable(false);
				formGroup.add(button);
				toolBar.addFormButton(button);
			}
		}
		selectCurrentForm();
	}

	private void selectCurrentForm() {
		Form current = module.getFormList().getCurrentForm();
		// Clearing first means no button stays selected when there is no current form or its form
		// has no button, for example a hidden one.
		formGroup.clearSelection();
		for (int i = 0; i < toolBar.getFormButtonCount(); i++) {
			PageAction action = (PageAction) toolBar.getFormButton(i).getAction();
			if (current != null && current.equals(action.getForm())) {
				toolBar.getFormButton(i).setSelected(true);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events that arrive before build, or after dispose, find no tool bar and are ignored.
		if (toolBar != null) {
			selectCurrentForm();
		}
	}

	public void dispose() {
		if (module != null) {
			module.removePropertyChangeListener("document", this);
		}
		// The toolBar check in the condition lets dispose run even when build never did.
		for (int i = 0; toolBar != null && i < toolBar.getFormButtonCount(); i++) {
			MenuBarBuilder.releaseMenuComponent(toolBar.getFormButton(i));
		}
		if (navigationBar != null) {
			navigationBar.dispose();
			navigationBar = null;
		}
		if (courseListBar != null) {
			courseListBar.dispose();
			courseListBar = null;
		}
		toolBar = null;
		module = null;
	}
}
