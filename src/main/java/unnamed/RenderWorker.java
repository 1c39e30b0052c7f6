/*
 * Renders the panel's selected page into its cached image on a background Worker, then queues a
 * RevalidateTask so the parent container is laid out and repainted on the event dispatch thread.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

class RenderWorker extends Worker {
    final Rectangle pageBounds;
    final Container parentContainer;
    final PageViewPanel panel;

    RenderWorker(PageViewPanel panel, Rectangle pageBounds, Container parentContainer) {
        super();
        this.panel = panel;
        this.pageBounds = pageBounds;
        this.parentContainer = parentContainer;
    }

    public Object construct() {
        // Uses the same size, width and height plus one, as the synchronous renderImage call in
        // updateLayout.
        panel.renderImage(pageBounds.width + 1, pageBounds.height + 1);
        return null;
    }

    public void finished() {
        SwingUtilities.invokeLater(new RevalidateTask(this));
    }
}
