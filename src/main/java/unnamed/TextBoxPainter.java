/*
 * Draws each line of a text element in its own row, one font height apart. The block of rows is
 * centred vertically in the element's bounds. Each row is placed across by the element's
 * alignment. The font comes from the style at the element's style id, or from the element itself
 * when there is none.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

/**
 * Prints text elements: their lines (split at line breaks) inside their bounds, vertically
 * centred and aligned as the element says (SwingConstants LEFT, CENTER or RIGHT).
 */
public final class TextBoxPainter {
    private TextBoxPainter() {
    }

    public static void paint(Graphics2D g, TextElement element) {
        // The style is null when the element has no style table, and the other paint method then
        // uses the element's own font.
        TextStyle style = element.getStyles() != null ? element.getStyles().getStyleAt(element.getStyleId()) : null;
        paint(g, element, style);
    }

    public static void paint(Graphics2D g, TextElement element, TextStyle style) {
        String text = element.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Font font = style != null && style.getFont() != null ? style.getFont() : BoxPainter.fontOf(element);
        // Drawing happens on a copy of the graphics, so the font change never reaches the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();
        Rectangle2D b = element.getBounds();
        String[] lines = text.split("\n");
        float lineHeight = fm.getHeight();
        // Worked example: for y 100, height 60, line height 15 and two lines, the block is 30 high
        // and starts at 115, so the first baseline is 115 plus the ascent.
        float y = (float) (b.getY() + (b.getHeight() - lineHeight * lines.length) / 2) + fm.getAscent();
        for (String line : lines) {
            float width = fm.stringWidth(line);
            float x;
            switch (element.getAlignment()) {
                case SwingConstants.CENTER:
                    x = (float) (b.getX() + (b.getWidth() - width) / 2);
                    break;
                case SwingConstants.RIGHT:
                    x = (float) (b.getMaxX() - width);
                    break;
                // LEFT and any other alignment value start the line at the left edge of the
                // bounds.
                default:
                    x = (float) b.getX();
                    break;
            }
            g2.drawString(line, x, y);
            y += lineHeight;
        }
        g2.dispose();
    }
}
