/*
 * Holds a panel and a Graphics so that a later run paints the panel's page onto that Graphics
 * through paintPage.
 */
package unnamed;

import java.awt.Graphics;

/** Runs repainting the page. */
class PaintTask implements Runnable {
    final Graphics graphics;
    final PageViewPanel panel;

    PaintTask(PageViewPanel panel, Graphics graphics) {
        this.panel = panel;
        this.graphics = graphics;
    }

    public void run() {
        panel.paintPage(graphics);
    }
}
