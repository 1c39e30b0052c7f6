package unnamed;

import com.beltavia.app.tool.MainFrame;
import com.beltavia.app.tool.MainModule;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Builds the menu bar of a module through MainMenuBuilder and keeps the forms and assistant menus
 * up to date.
 */
public final class MenuBarBuilder {

	private final MainModule module;
	private MainMenuBuilder builder;

	public MenuBarBuilder(MainModule module) {
		this.module = module;
	}

	/**
	 * @param instructionActions the canton's notices for the instructions menu, or null.
	 */
	public JMenuBar createMenuBar(Action[] instructionActions) {
		if (builder != null) {
			builder.dispose();
		}
		builder = new MainMenuBuilder((MainFrame) module.getContext().getMainFrame());
		return builder.createMenuBar(instructionActions);
	}

	public static JMenu createFormsMenu(FormList list) {
		return MainMenuBuilder.createFormsMenu(list);
	}

	public static JMenu createAssistantMenu(DeclarationPanel panel) {
		return MainMenuBuilder.createAssistantMenu(panel);
	}

	/**
	 * Releases the form or step a menu entry refers to, with its sub menus.
	 */
	public static void releaseMenuComponent(Component component) {
		if (component instanceof JMenu) {
			MainMenuBuilder.disposeMenu((JMenu) component);
		} else if (component instanceof AbstractButton) {
			Action action = ((AbstractButton) component).getAction();
			if (action instanceof PageAction) {
				((PageAction) action).release();
			} else if (action instanceof ItemAction) {
				((ItemAction) action).release();
			}
			((AbstractButton) component).setAction(null);
		}
	}

	/** Refreshes the page icons (marks, notes) of the forms menu. */
	public static void updateMenu(JMenu formsMenu) {
		if (formsMenu != null) {
			MainMenuBuilder.refreshMenuIcons(formsMenu);
		}
	}

	/** Refreshes icons and enabled states of the assistant menu. */
	public static void updateAssistantMenu(JMenu assistantMenu) {
		MainMenuBuilder.updateMenuState(assistantMenu);
	}

	public void dispose() {
		if (builder != null) {
			builder.dispose();
			builder = null;
		}
	}
}
