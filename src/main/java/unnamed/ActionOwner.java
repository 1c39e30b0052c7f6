package unnamed;

import java.awt.event.ActionEvent;

/**
 * An object that handles the commands of its components.
 */
public interface ActionOwner {

	void handleAction(ActionEvent e);

	/** Hands the event to the owner, if there is one. */
	static void handleEvent(ActionOwner owner, ActionEvent e) {
		if (owner != null) {
			owner.handleAction(e);
		}
	}
}
