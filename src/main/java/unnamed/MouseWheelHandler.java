package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Scrolls a table's rows with the mouse wheel, one row per notch.
 */
class MouseWheelHandler implements MouseWheelListener {
	final ControlTable owner;

	MouseWheelHandler(ControlTable table) {
		owner = table;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		owner.scrollBy(e.getWheelRotation(), true);
		e.consume();
	}
}
