/*
 * Draws a cross over a mark field when its text counts as set, and nothing otherwise.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Prints mark fields: a cross over the field when its value counts as set.
 */
public final class ChartPainter {
    private ChartPainter() {
    }

    public static void paint(Graphics2D g, ChartElement element, TextCell cell) {
        if (!element.isSet(cell.getText())) {
            return;
        }
        // The cross is inset by 15% of the shorter side: a 20 by 10 field gives inset 1.5 and
        // stroke max(0.5, 0.5) = 0.5.
        float inset = Math.min(element.getWidth(), element.getHeight()) * 0.15f;
        float x1 = element.getX() + inset;
        float y1 = element.getY() + inset;
        float x2 = element.getX() + element.getWidth() - inset;
        float y2 = element.getY() + element.getHeight() - inset;
        // Drawing on a copy keeps the stroke change off the caller's graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setStroke(new BasicStroke(Math.max(0.5f, inset / 3)));
        g2.draw(new Line2D.Float(x1, y1, x2, y2));
        g2.draw(new Line2D.Float(x1, y2, x2, y1));
        g2.dispose();
    }
}
