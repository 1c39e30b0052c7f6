package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;

/**
 * Check box of a form: alone it is a yes/no choice; with a button group of the form's design it is
 * one option of that group. It also prints a checked value as a cross in the element's bounds.
 */
public class BarcodePainter extends JCheckBox {
	private ButtonGroup buttonGroup;

	public BarcodePainter(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
		setOpaque(false);
		if (buttonGroup != null) {
			buttonGroup.add(this);
		}
	}

	/** The design group of the box, or null when it stands alone. */
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	/** Prints a cross over the element's bounds when the cell holds a checked (non-zero) value. */
	public static void paint(Graphics graphics, BarcodeElement element, NumericCell cell) {
		if (!cell.getBooleanValue()) {
			return;
		}
		Rectangle2D r = element.getBounds();
		double inset = Math.min(r.getWidth(), r.getHeight()) * 0.2;
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke((float) Math.max(0.5, inset / 3)));
		g2.draw(new Line2D.Double(r.getX() + inset, r.getY() + inset, r.getMaxX() - inset, r.getMaxY() - inset));
		g2.draw(new Line2D.Double(r.getX() + inset, r.getMaxY() - inset, r.getMaxX() - inset, r.getY() + inset));
		g2.dispose();
	}
}
