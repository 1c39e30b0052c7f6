/*
 * A small clickable badge, transparent and hidden at first, that paints the attachment count in
 * white on a rounded blue square. A left-button click sends a ChangeEvent with the badge as source
 * to the single listener set by setChangeListener. release drops that listener and takes the badge
 * out of its parent. The field given to the constructor is not kept.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Badge above a field that shows how many attachments its value has; a click asks the listener to
 * show them.
 */
public class AttachmentIndicator extends JComponent {
	private ChangeListener listener;
	private int count = 0;

	public AttachmentIndicator(NumericTextField field) {
		setOpaque(false);
		setVisible(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && listener != null) {
					listener.stateChanged(new ChangeEvent(AttachmentIndicator.this));
				}
			}
		});
	}

	public void setChangeListener(ChangeListener listener) {
		this.listener = listener;
	}

	public void setCount(int count) {
		this.count = count;
		setToolTipText(String.valueOf(count));
		repaint();
	}

	/** Sits on the top right corner of the field: a square of half the field height, big enough to read. */
	public void setScaledBounds(Rectangle2D bounds, double scaleX, double scaleY) {
		// The size is half the field height times the smaller scale, and never less than 12. A
		// height of 30 at scales 1.0 and 1.2 gives 15, while a height of 16 gives 8, which is
		// raised to 12.
		int size = (int) Math.max(12, bounds.getHeight() / 2 * Math.min(scaleX, scaleY));
		// The right edge meets the field's scaled right edge, and half the badge sits above the
		// field's top edge.
		setBounds((int) (bounds.getMaxX() * scaleX) - size, (int) (bounds.getY() * scaleY) - size / 2, size, size);
	}

	public void release() {
		listener = null;
		if (getParent() != null) {
			getParent().remove(this);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Draws on a copy so the hint, colour and font stay off the caller's Graphics; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(60, 120, 200));
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);
		g2.setColor(Color.WHITE);
		// The font follows the badge height minus 3, with a floor of 6, so a 15-pixel badge uses
		// 12.
		g2.setFont(new Font("Dialog", Font.BOLD, Math.max(6, getHeight() - 3)));
		String s = String.valueOf(count);
		int w = g2.getFontMetrics().stringWidth(s);
		// Centred across the width, with the baseline 2 pixels above the bottom.
		g2.drawString(s, (getWidth() - w) / 2, getHeight() - 2);
		g2.dispose();
	}
}
