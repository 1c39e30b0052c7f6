/*
 * Paints its whole area with a vertical gradient from a light top to a greyer bottom.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * The background of the start page: a light vertical gradient.
 */
public class ContentPanel extends JPanel {

	private static final Color TOP = new Color(245, 244, 248);
	private static final Color BOTTOM = new Color(207, 206, 208);

	@Override
	protected void paintComponent(Graphics g) {
		// Paints on a copy, so the changed paint does not carry over to other painting; the copy
		// is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// The gradient is computed from the current height at each paint, so it follows resizing.
		g2.setPaint(new GradientPaint(0, 0, TOP, 0, getHeight(), BOTTOM));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
