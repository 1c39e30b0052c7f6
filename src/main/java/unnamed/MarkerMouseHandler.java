package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Opens the row actions (cut, copy, paste, insert, delete, clear) of a table as a popup when the
 * popup trigger is used on a row marker.
 */
class MarkerMouseHandler extends MouseAdapter {
	final ControlTable owner;

	MarkerMouseHandler(ControlTable table) {
		owner = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || !owner.isRenderable() || owner.getCurrentValue() == null) {
			return;
		}
		JPanel actions = owner.createToolbar();
		if (actions.getComponentCount() == 0) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		popup.add(actions);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/** Closes the popup that holds the source of a row action, if it sits in one. */
	static void closePopup(Object source) {
		if (source instanceof Component) {
			JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component) source);
			if (popup != null) {
				popup.setVisible(false);
			}
		}
	}
}
