/*
 * Paints, once at construction, an image of a component dimmed by a half-transparent white layer,
 * with one rectangle left at full strength and framed by a blue highlight and grey rings. The
 * panel then shows this fixed image behind its children.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A JPanel that mimics the selected JComponent (fully drawn, selected and focused) but punches
 * out the specified area.
 */
class SnapshotOverlayPanel extends JPanel {
    private static Color highlightColor = new Color(50, 168, 225);
    private static Color outerBorderColor = com.beltavia.app.tool.ColorUtils.derive(Color.BLACK, 28);
    private static Color faintBorderColor = com.beltavia.app.tool.ColorUtils.derive(Color.BLACK, 12);

    private BufferedImage snapshot;



    public SnapshotOverlayPanel(JComponent comp, Rectangle punchOut) {
        super(new BorderLayout());
        setOpaque(true);

        renderSnapshot(comp, punchOut);
    }



    private void renderSnapshot(JComponent comp, Rectangle punchOut) {
        int width = comp.getWidth();
        int height = comp.getHeight();

        // The size comes from the component's current width and height; BufferedImage rejects
        // zero, so the component must already be laid out.
        snapshot = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = snapshot.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        comp.paint(g2);

        // draw translucent overlay of whole window
        g2.setColor(new Color(255, 255, 255, 128));
        g2.fillRect(0, 0, width, height);

        // Example: punchOut (10,20,100,30) gives (10,20,99,29), which grows to (9,19,101,31); the
        // four rings then lie one to four pixels outside that.
        Rectangle b = new Rectangle(punchOut.x, punchOut.y, punchOut.width - 1, punchOut.height - 1);
        b.grow(1, 1);

        // draw soft border around punched-out area
        g2.setColor(outerBorderColor);
        g2.draw(new Rectangle(b.x - 1, b.y - 1, b.width + 2, b.height + 2));
        g2.draw(new Rectangle(b.x - 2, b.y - 2, b.width + 4, b.height + 4));

        g2.setColor(faintBorderColor);
        g2.draw(new Rectangle(b.x - 3, b.y - 3, b.width + 6, b.height + 6));
        g2.draw(new Rectangle(b.x - 4, b.y - 4, b.width + 8, b.height + 8));

        // restore overlayed area
        Shape oldClip = g2.getClip();
        // Painting the component again, clipped to punchOut, undoes the dimming inside that
        // rectangle only.
        g2.setClip(punchOut);
        comp.paint(g2);
        g2.setClip(oldClip);

        // Width and height are one less, so the outline's outer edge falls on punchOut's own edge
        // pixels; the grown second pass sits just outside them.
        Rectangle r = new Rectangle(punchOut.x, punchOut.y, punchOut.width - 1, punchOut.height - 1);

        // draw highlight around punched-out area
        g2.setColor(highlightColor);
        g2.draw(r);
        r.grow(1, 1);
        g2.draw(r);

        g2.dispose();
    }



    @Override
    public void paint(Graphics g) {
        // paintComponent is skipped, so the snapshot replaces the normal background; the border
        // and children are drawn over it.
        g.drawImage(snapshot, 0, 0, null);
        super.paintBorder(g);
        super.paintComponents(g);
    }
}
