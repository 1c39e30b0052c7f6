package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background runs from one colour to another (or, made without colours, is plain).
 */
public class GradientPanel extends JPanel {
	private final GradientDirection direction;
	private final Color first;
	private final Color second;

	/** A panel without gradient: its plain background. */
	public GradientPanel() {
		this(GradientDirection.GRADIENT_VERTICAL, null, null);
	}

	public GradientPanel(GradientDirection direction, Color first, Color second) {
		this.direction = direction;
		this.first = first;
		this.second = second;
		setOpaque(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (first == null || second == null) {
			super.paintComponent(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		boolean vertical = direction == GradientDirection.GRADIENT_VERTICAL;
		g2.setPaint(new GradientPaint(0, 0, first, vertical ? 0 : getWidth(), vertical ? getHeight() : 0, second));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
