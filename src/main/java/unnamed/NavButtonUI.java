/*
 * Paints navigation buttons flat. The button draws no border or fill of its own. While it is
 * enabled and under the mouse or pressed, a translucent black rounded rectangle is drawn first,
 * and the normal text and icon then paint over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat look of the navigation buttons: no border, a rounded light background under the mouse and
 * a darker one while pressed.
 */
public class NavButtonUI extends BasicButtonUI {

	/**
	 * Alpha 28 of 255 gives a faint shade, and the pressed colour doubles it to 56.
	 */
	private static final Color ROLLOVER = new Color(0, 0, 0, 28);
	private static final Color PRESSED = new Color(0, 0, 0, 56);

	@Override
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setBorderPainted(false);
		b.setContentAreaFilled(false);
		b.setRolloverEnabled(true);
		b.setFocusable(false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ButtonModel model = ((AbstractButton) c).getModel();
		if (model.isEnabled() && (model.isRollover() || model.isPressed())) {
			// Drawing on a copy of the graphics keeps the antialiasing hint and colour out of
			// super.paint.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(model.isPressed() ? PRESSED : ROLLOVER);
			g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, 6, 6);
			g2.dispose();
		}
		super.paint(g, c);
	}
}
