/*
 * Paints a one-pixel vertical line in its foreground colour as ComboRenderer's column divider.
 * Preferring 1 by 0 pixels lets the layout's fill row set its height.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

class DividerComponent extends JComponent {
	final ComboRenderer owner;

	DividerComponent(final ComboRenderer comboRenderer) {
		super();
		owner = comboRenderer;
	}

	@Override
	public void paint(final Graphics graphics) {
		final Graphics copy = graphics.create();
		final Rectangle bounds = this.getBounds();
		copy.setColor(this.getForeground());
		copy.drawLine(0, 0, 0, bounds.height);
		copy.dispose();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(1, 0);
	}
}
