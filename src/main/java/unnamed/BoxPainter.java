/*
 * Draws a box field's text by cutting it to the box count and choosing the first box from the
 * alignment. It then places each character in its own box, centred across the box and centred
 * vertically from the font metrics, on a copy of the graphics that is disposed afterwards.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Prints the text of a box field, one character centred in each box.
 */
public final class BoxPainter {
    private BoxPainter() {
    }

    /** The element's font (its text style), else a 10 point sans serif. */
    static Font fontOf(Element2 element) {
        if (element.getStyles() != null) {
            TextStyle style = element.getStyles().getStyleAt(element.getStyleId());
            if (style != null && style.getFont() != null) {
                return style.getFont();
            }
        }
        return new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    }

    public static void paint(Graphics2D g, BoxElement box, TextCell cell) {
        String text = cell.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        int count = box.getBoxCount();
        // Characters beyond the last box are dropped, never wrapped.
        if (text.length() > count) {
            text = text.substring(0, count);
        }
        // With five boxes, right-aligned "42" gets first = 5 - 2 = 3, filling boxes 3 and 4.
        int first = box.isRightAligned() ? count - text.length() : 0;
        float boxWidth = box.getWidth() / count;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setFont(fontOf(box));
        FontMetrics fm = g2.getFontMetrics();
        // The baseline centres the glyphs' ascent-minus-descent span within the box height.
        float baseline = box.getY() + (box.getHeight() + fm.getAscent() - fm.getDescent()) / 2;
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            float x = box.getX() + (first + i) * boxWidth + (boxWidth - fm.stringWidth(c)) / 2;
            g2.drawString(c, x, baseline);
        }
        g2.dispose();
    }
}
