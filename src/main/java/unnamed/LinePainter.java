/*
 * Draws a line element across the diagonal of its bounds, with its color and width, on a copy of
 * the graphics, so the caller's color and stroke stay unchanged.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Prints line elements.
 */
public final class LinePainter {
    private LinePainter() {
    }

    public static void paint(Graphics2D g, LineElement line) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(line.getColor());
        g2.setStroke(new BasicStroke(line.getLineWidth()));
        g2.draw(new Line2D.Float(line.getX(), line.getY(), line.getX() + line.getWidth(), line.getY() + line.getHeight()));
        g2.dispose();
    }
}
