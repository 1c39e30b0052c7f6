/*
 * Paints one rectangle element, the fill first and then the frame, so the frame line stays visible
 * on top of the fill.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Prints rectangle elements: the fill first, then the frame.
 */
public final class RectPainter {
    private RectPainter() {
    }

    public static void paint(Graphics2D g, RectElement rect) {
        // Colour and stroke are changed on a copy, so the caller's Graphics keeps its own
        // settings; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        // RoundRectangle2D takes arc diameters, so a radius of 4 gives arcs of 8, and a radius of
        // 0 gives square corners.
        float r = rect.getCornerRadius() * 2;
        Shape shape = new RoundRectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), r, r);
        if (rect.getFillColor() != null) {
            g2.setColor(rect.getFillColor());
            g2.fill(shape);
        }
        if (rect.getBorderColor() != null && rect.getLineWidth() > 0) {
            g2.setColor(rect.getBorderColor());
            g2.setStroke(new BasicStroke(rect.getLineWidth()));
            g2.draw(shape);
        }
        g2.dispose();
    }
}
