/*
 * A button with no filled area, border or focus mark and a hand cursor. It paints its own text,
 * centred and underlined, and fills the link background while rolled over.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button drawn as an underlined link, on its link background while the mouse is over it.
 */
public class LinkButton extends JButton {
	private Color linkColor = new Color(0, 70, 200);
	private Color linkBackground = new Color(225, 235, 250);

	public LinkButton(Action action) {
		super(action);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public Color getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(Color color) {
		linkColor = color;
		repaint();
	}

	public Color getLinkBackground() {
		return linkBackground;
	}

	public void setLinkBackground(Color color) {
		linkBackground = color;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// A null link background turns the rollover fill off.
		if (getModel().isRollover() && linkBackground != null) {
			g2.setColor(linkBackground);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		String text = getText() == null ? "" : getText();
		FontMetrics fm = g2.getFontMetrics(getFont());
		int x = (getWidth() - fm.stringWidth(text)) / 2;
		// Centres the text vertically: for height 24, ascent 12 and descent 3 the baseline is at
		// (24 + 12 - 3) / 2 = 16, by integer division.
		int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2;
		g2.setFont(getFont());
		g2.setColor(isEnabled() ? linkColor : Color.GRAY);
		g2.drawString(text, x, y);
		// The underline runs one pixel below the baseline across the text's width; a disabled
		// button draws both text and line in gray.
		g2.drawLine(x, y + 1, x + fm.stringWidth(text), y + 1);
		g2.dispose();
	}
}
