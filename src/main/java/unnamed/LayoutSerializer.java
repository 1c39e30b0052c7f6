/*
 * Appends one page-view page per layout page, sized like its source page. Each page's scene holds
 * the heading, drawn as glyph outlines at the top left, and, when the page has a footer or
 * summary, a thin rule with that text near the bottom. The page number model then gets the new
 * total.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.List;

/**
 * Makes the pages of the page view from a form's layout: one page per layout page, its size, and
 * its scene with the heading above and the footer below a line; the fields are drawn by the page
 * renderer on top.
 */
public final class LayoutSerializer {
    private static final float MARGIN = 20f;

    private LayoutSerializer() {
    }

    public static void createPages(PageLayout2 shared, Chapter layout, List<Page> pages, PageNumberModel pageNumbers,
            GraphicsConfiguration gc) {
        // The heading font is cached under "font.heading" in the shared resources, so later calls
        // reuse the same font; the footer font is derived from it at 7 points.
        Font headingFont = (Font) shared.getResource("font.heading");
        if (headingFont == null) {
            headingFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
            shared.putResource("font.heading", headingFont);
        }
        Font footerFont = headingFont.deriveFont(Font.PLAIN, 7f);
        FontRenderContext frc = gc != null ? new FontRenderContext(gc.getNormalizingTransform(), true, true)
            : new FontRenderContext(new AffineTransform(), true, true);
        for (int i = 0; i < layout.getPageCount(); i++) {
            Page2 source = layout.getPage(i);
            // The new page's index is the list's size, so pages already in the list keep their
            // numbers and these follow them.
            Page page = new Page(pages.size(), source.getDisplayHeading(), source.getPageWidth(), source.getPageHeight());
            ShapeList scene = page.getScene();
            DrawStyle text = new DrawStyle();
            text.setPaintMode(DrawStyle.FILL);
            text.setFillPaint(Color.black);
            // The heading's baseline sits one font size below the top margin: with the 12-point
            // default it is at 20 + 12 = 32.
            addText(scene, source.getDisplayHeading(), headingFont, frc, MARGIN, MARGIN + headingFont.getSize2D(), text);
            String footer = source.getFooterOrSummary();
            if (footer != null && footer.length() > 0) {
                float y = source.getPageHeight() - MARGIN;
                DrawStyle line = new DrawStyle();
                line.setStroke(new BasicStroke(0.5f));
                // The rule lies 2 units above the footer text's top. On a page 842 high the footer
                // baseline is at 822 and the line at 822 - 7 - 2 = 813.
                scene.addShape(new Line2D.Float(MARGIN, y - footerFont.getSize2D() - 2, source.getPageWidth() - MARGIN,
                    y - footerFont.getSize2D() - 2), line);
                addText(scene, footer, footerFont, frc, MARGIN, y, text);
            }
            pages.add(page);
        }
        pageNumbers.setPageCount(pages.size());
    }

    private static void addText(ShapeList scene, String text, Font font, FontRenderContext frc, float x, float y,
            DrawStyle style) {
        if (text != null && text.length() > 0) {
            Shape outline = font.createGlyphVector(frc, text).getOutline(x, y);
            scene.addShape(outline, style);
        }
    }
}
