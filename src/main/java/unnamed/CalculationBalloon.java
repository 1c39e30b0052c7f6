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
import javax.swing.JLayeredPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Small marker beside a calculated field. State 0: the field shows the calculated value; state 1:
 * the user's value overrides it. A click switches the state and tells the listener.
 */
public class CalculationBalloon extends JComponent {
	public static final Integer LAYER = Integer.valueOf(JLayeredPane.MODAL_LAYER.intValue() + 1);

	private static final Color CALCULATED = new Color(120, 160, 210);
	private static final Color OVERRIDDEN = new Color(247, 159, 1);

	private NumericTextField field;
	private ChangeListener listener;
	private int state = 0;

	public CalculationBalloon(NumericTextField field) {
		this.field = field;
		this.listener = field;
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1 && isEnabled() && field != null && !field.isReadOnly()) {
					setState(state == 1 ? 0 : 1);
					if (listener != null) {
						listener.stateChanged(new ChangeEvent(CalculationBalloon.this));
					}
				}
			}
		});
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		repaint();
	}

	/** Without a listener of its own, the balloon tells its field. */
	public void setChangeListener(ChangeListener listener) {
		this.listener = listener != null ? listener : field;
	}

	/**
	 * Places the balloon as a square of half the field height at the top right corner of the
	 * field's design bounds, scaled like the field.
	 */
	public void setScaledBounds(Rectangle2D bounds, double scaleX, double scaleY) {
		double size = bounds.getHeight() / 2;
		setBounds((int) ((bounds.getMaxX() + 0.5) * scaleX), (int) (bounds.getY() * scaleY),
				(int) Math.max(4, size * scaleX), (int) Math.max(4, size * scaleY));
	}

	public void release() {
		listener = null;
		field = null;
		if (getParent() != null) {
			getParent().remove(this);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(state == 1 ? OVERRIDDEN : CALCULATED);
		g2.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
		g2.setColor(Color.WHITE);
		int m = getHeight() / 2;
		g2.drawLine(getWidth() / 4, m - 1, getWidth() * 3 / 4, m - 1);
		if (state == 0) {
			g2.drawLine(getWidth() / 4, m + 1, getWidth() * 3 / 4, m + 1);
		}
		g2.dispose();
	}
}
