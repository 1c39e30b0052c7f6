/*
 * Draws an element's image into the element's bounds. With aspect ratio off, the image is
 * stretched to fill them; with it on, the image is scaled to fit and centred.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Prints picture elements into their bounds, centred if the aspect ratio is kept.
 */
public final class ImagePainter {
    private ImagePainter() {
    }

    public static void paint(Graphics2D g, ImageElement element) {
        Image image = element.getImage();
        if (image == null) {
            return;
        }
        int iw = image.getWidth(null);
        int ih = image.getHeight(null);
        // AWT reports -1 while a size is still unknown. A width or height of zero or less draws
        // nothing, which also keeps the scale below finite.
        if (iw <= 0 || ih <= 0) {
            return;
        }
        double w = element.getWidth();
        double h = element.getHeight();
        double x = element.getX();
        double y = element.getY();
        if (element.isKeepAspectRatio()) {
            // The smaller ratio makes the image fit both ways. For example, a 200x100 image in a
            // 100x100 box gets scale 0.5 and is drawn 100x50, moved down by 25.
            double scale = Math.min(w / iw, h / ih);
            x += (w - iw * scale) / 2;
            y += (h - ih * scale) / 2;
            w = iw * scale;
            h = ih * scale;
        }
        g.drawImage(image, (int) Math.round(x), (int) Math.round(y), (int) Math.round(w), (int) Math.round(h), null);
    }
}
