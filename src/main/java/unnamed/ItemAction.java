/*
 * Wraps an AssistantStep as a Swing action for the assistant menu. The label is fixed at
 * construction, while the icon, descriptions and enabled state are read from the step on every
 * query, so changes to the step show without rebuilding the menu. Triggering hands the selection
 * to ItemActionRunnable on the event queue. After release the step reference is gone and the
 * action must not be queried or triggered again.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

class ItemAction extends AbstractAction {
	/**
	 * Static, so it is localized once when the class is loaded and shared by every selection-group
	 * entry.
	 */
	private static String selectionLabel = MainMenuBuilder.localize("MainMenu.word.Selektion");

	AssistantStep item;

	public ItemAction(AssistantStep item) {
		// A selection group gets the shared label; any other step uses its short description, or
		// its full name when that description is empty (short description "" gives the full name).
		super(item.isSelectionGroup() ? selectionLabel : item.getShortDescription().length() > 0 ? item.getShortDescription() : item.getFullName());
		
		this.item = item;
	}

	/**
	 * Never uses the selection label, even for a selection group; the assistant menu uses this
	 * form for the only child of a single-child step.
	 */
	public ItemAction(AssistantStep item, boolean useChildDescr) {
		super(item.getShortDescription().length() > 0 ? item.getShortDescription() : item.getFullName());
		
		this.item = item;
	}

	final InstanceContext getContext() {
		return item.getMainModule().getContext();
	}
	
	@Override
	public Object getValue(String key) {
		// Icon and both descriptions come from the step at lookup time; every other key falls
		// through to the values stored by AbstractAction, including the label.
		if (key.compareToIgnoreCase(Action.SMALL_ICON) == 0) {
			return item.getIcon();
		}

		if (key.equalsIgnoreCase(Action.SHORT_DESCRIPTION)) {
			return item.getShortDescription();
		}

		if (key.equalsIgnoreCase(Action.LONG_DESCRIPTION)) {
			return item.getLongDescription();
		}

		return super.getValue(key);
	}
	
	/**
	 * Only leaf steps navigate, because entries with children just open their submenu. The work is
	 * queued with invokeLater so that it runs after the current event has finished dispatching.
	 */
	public void actionPerformed (ActionEvent event) {
		if (!getContext().getMainModule().canNavigate()) {
			return;
		}

		if (item.hasChildren()) {
			return;
		}

		SwingUtilities.invokeLater(new ItemActionRunnable(this));
	}

	protected AssistantStep getItem() {
		return item;
	}
	
	/**
	 * Not stored: each call asks the step, so the enabled state follows the step's availability.
	 */
	@Override
	public boolean isEnabled() {
		return item.isAvailable();
	}
	
	/**
	 * Every other method dereferences the step, so after this call the action is only good for
	 * being dropped.
	 */
	protected void release() {
		item = null;
	}
}
