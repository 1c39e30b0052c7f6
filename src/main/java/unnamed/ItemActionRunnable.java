/*
 * Runs on the event queue and selects the given step in the declaration panel, swapping a
 * selection group for its default child.
 */
package unnamed;

class ItemActionRunnable implements Runnable {
	final ItemAction action;
	
	ItemActionRunnable(ItemAction action) {
		this.action = action;
	}
	
    public void run() {
        action.getContext().getMainModule().getDeclarationPanel().selectStep(action.item.isSelectionGroup() ? action.item.getDefaultChild() : action.item);
    }
}
