package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Paints the problem mark that the problem list puts on the field it jumps to: a red frame with a
 * light red tint. The first click into the marked field clears the mark.
 */
public final class ControlPainter {
	private static final Color TINT = new Color(255, 0, 0, 40);
	private static final Set<Element2> marked = Collections.newSetFromMap(new WeakHashMap<Element2, Boolean>());

	private ControlPainter() {
	}

	public static void setMarker(Element2 element, boolean mark) {
		if (mark) {
			marked.add(element);
		} else {
			marked.remove(element);
		}
	}

	/** Draws the red frame inside a marked control of the given size. */
	public static void paintMarkers(Graphics g, Element2 element, Rectangle bounds) {
		if (element != null && marked.contains(element)) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.RED);
			g2.setStroke(new BasicStroke(2f));
			g2.drawRect(1, 1, bounds.width - 3, bounds.height - 3);
			g2.dispose();
		}
	}

	/** Tints a marked control. */
	public static void paintOverlays(Graphics g, Element2 element, Rectangle bounds) {
		if (element != null && marked.contains(element)) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(TINT);
			g2.fillRect(0, 0, bounds.width, bounds.height);
			g2.dispose();
		}
	}

	/** A click on a marked control only clears the mark: it is consumed (returns true). */
	public static boolean handleClick(Element2 element, MouseEvent e) {
		if (element != null && marked.remove(element)) {
			e.getComponent().repaint();
			return true;
		}
		return false;
	}
}
