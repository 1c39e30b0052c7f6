package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Context menu of a page or table. It takes the keyboard focus when shown, so its key listeners
 * (Escape closes it) receive the keys.
 */
public class ContextPopupMenu extends JPopupMenu {
	public ContextPopupMenu() {
		setFocusable(true);
	}

	@Override
	public void show(Component invoker, int x, int y) {
		super.show(invoker, x, y);
		requestFocusInWindow();
	}
}
