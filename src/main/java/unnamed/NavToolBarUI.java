/*
 * Gives the tool bar a fixed, opaque look. Its paint fills the bar with a vertical gradient
 * running from a brighter shade of its background at the top to the background itself at the
 * bottom.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Look of the navigation tool bar: not floatable, with a light vertical gradient.
 */
public class NavToolBarUI extends BasicToolBarUI {

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		toolBar.setFloatable(false);
		toolBar.setOpaque(true);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g.create();
		Color base = c.getBackground();
		g2.setPaint(new GradientPaint(0, 0, base.brighter(), 0, c.getHeight(), base));
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.dispose();
	}
}
