package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The program's actions by name. An action asked for before it is registered already exists,
 * disabled and without behaviour, so menus and enabled states can refer to it; register gives it
 * its behaviour later. Texts come from the bundle unnamed/Actions (".tool": text of a tool bar
 * button, which has no image).
 */
public final class ActionManager {
	private static final Logger LOGGER = Logger.getLogger(ActionManager.class.getName());
	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("unnamed.Actions");

	private final Map<String, Action> actions = new HashMap<String, Action>();

	public synchronized Action getAction(String name) {
		Action action = actions.get(name);
		if (action == null) {
			action = new NamedAction(name);
			actions.put(name, action);
		}
		return action;
	}

	public synchronized void putAction(String name, Action action) {
		actions.put(name, action);
	}

	/**
	 * Gives the named action its behaviour and enables it.
	 */
	public synchronized Action register(String name, ActionListener performer) {
		Action action = actions.get(name);
		if (!(action instanceof NamedAction)) {
			action = new NamedAction(name);
			actions.put(name, action);
		}
		((NamedAction) action).performer = performer;
		action.setEnabled(true);
		return action;
	}

	/** @return the small icon of the named action, or null. */
	public Icon getIcon(String name) {
		Object icon = getAction(name).getValue(Action.SMALL_ICON);
		return icon instanceof Icon ? (Icon) icon : null;
	}

	static String text(String key) {
		try {
			return TEXTS.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** An action known by its name; it does what its performer does. */
	private static final class NamedAction extends AbstractAction {
		private final String name;
		private ActionListener performer;

		NamedAction(String name) {
			super(text(name + ".text") != null ? text(name + ".text") : name);
			this.name = name;
			putValue(ACTION_COMMAND_KEY, name);
			String shortName = text(name + ".short");
			putValue("shortName", shortName != null ? shortName : getValue(NAME));
			putValue("toolText", text(name + ".tool"));
			String key = text(name + ".key");
			if (key != null) {
				putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key));
			}
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			if (performer != null) {
				performer.actionPerformed(e);
			} else {
				LOGGER.warning("action '" + name + "' has no behaviour");
			}
		}
	}
}
