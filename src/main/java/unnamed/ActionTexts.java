package unnamed;

import javax.swing.Action;

/**
 * Texts of actions shown in menus.
 */
final class ActionTexts {
	private ActionTexts() {
	}

	/** The action's name followed by the number of items it concerns when there are any: "Name (2)". */
	static String format(int count, Action action) {
		String name = String.valueOf(action.getValue(Action.NAME));
		return count > 0 ? name + " (" + count + ")" : name;
	}
}
