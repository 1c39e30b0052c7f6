package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The page renderers now showing pages, so that all of them can be reached (e.g. to repaint after
 * a change of settings).
 */
public final class RendererRegistry {
    private static final List<PageRenderer2> RENDERERS = new ArrayList<PageRenderer2>();

    private RendererRegistry() {
    }

    public static synchronized void register(PageRenderer2 renderer) {
        if (!RENDERERS.contains(renderer)) {
            RENDERERS.add(renderer);
        }
    }

    public static synchronized void unregister(PageRenderer2 renderer) {
        RENDERERS.remove(renderer);
    }

    /** A copy of the registered renderers. */
    public static synchronized List<PageRenderer2> getRenderers() {
        return new ArrayList<PageRenderer2>(RENDERERS);
    }

    /** Repaints every registered renderer. */
    public static synchronized void repaintAll() {
        for (PageRenderer2 renderer : RENDERERS) {
            renderer.repaint();
        }
    }
}
