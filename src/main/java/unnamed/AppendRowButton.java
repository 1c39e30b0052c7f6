/*
 * Draws a small rounded square with a white plus sign. A left click, while the button is enabled
 * and still has a table, passes a ChangeEvent with the button as its source to the table's
 * stateChanged. setScale must run before dispose, because dispose clears the table it reads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * Small "+" button below a table; a click asks the table to append a row.
 */
public class AppendRowButton extends JComponent {
	private static final float SIZE = 8f;

	private ControlTable table;
	private final MouseAdapter clicks = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && isEnabled() && table != null) {
				table.stateChanged(new ChangeEvent(AppendRowButton.this));
			}
		}
	};

	public AppendRowButton(ControlTable table) {
		this.table = table;
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(clicks);
	}

	/** Places the button under the table's left edge, scaled like the table. */
	public void setScale(double scaleX, double scaleY) {
		Rectangle2D b = table.getBounds2D();
		// The casts truncate: table x 10 and maxY 50 at scale 2 give x 20, y 102 and an 8f size of
		// 16 by 16.
		setBounds((int) (b.getX() * scaleX), (int) ((b.getMaxY() + 1) * scaleY), (int) (SIZE * scaleX),
				(int) (SIZE * scaleY));
	}

	public void dispose() {
		// After this, clicks are no longer heard and the component leaves its container.
		removeMouseListener(clicks);
		table = null;
		if (getParent() != null) {
			getParent().remove(this);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Drawing on a copy keeps the antialiasing hint and colours off the caller's Graphics; the
		// copy is released at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		g2.setColor(new Color(120, 160, 210));
		g2.fillRoundRect(0, 0, w, h, 3, 3);
		g2.setColor(Color.WHITE);
		g2.drawLine(w / 2, 2, w / 2, h - 2);
		g2.drawLine(2, h / 2, w - 2, h / 2);
		g2.dispose();
	}
}
