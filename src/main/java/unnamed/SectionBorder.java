package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border that separates a section from the one above by a line at its top.
 */
public class SectionBorder extends AbstractBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(UIManager.getColor("Separator.foreground") != null ? UIManager.getColor("Separator.foreground") : c.getForeground());
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(UIManager.getColor("Separator.background") != null ? UIManager.getColor("Separator.background") : c.getBackground());
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(2, 0, 0, 0);
	}
}
