/*
 * Wraps one navigator command as a Swing action that passes the command name to the navigator when
 * fired. Its name, tool text and accelerator come from ActionManager texts keyed by the command.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * One of the navigator's commands (back, forward, home, pages) as an action.
 */
public class NavigatorAction extends AbstractAction {

	private final Navigator navigator;
	private final String command;

	public NavigatorAction(Navigator navigator, String command) {
		// Without a ".text" entry, the command string itself becomes the action's name.
		super(ActionManager.text(command + ".text") != null ? ActionManager.text(command + ".text") : command);
		this.navigator = navigator;
		this.command = command;
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue("toolText", ActionManager.text(command + ".tool"));
		String key = ActionManager.text(command + ".key");
		if (key != null) {
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key));
		}
	}

	public void actionPerformed(ActionEvent e) {
		navigator.perform(command);
	}
}
