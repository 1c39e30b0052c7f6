package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One page of the page view: its size in points, the scene (draw list) painted for it and the
 * section of form data it shows.
 */
public class Page {
    private final int id;
    private final String name;
    private final float width;
    private final float height;
    private ShapeList scene;
    private Form section;
    private Rectangle2D originalBounds;

    public Page(int id, String name, float width, float height) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        scene = new ShapeList();
        scene.setSize(width, height);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public ShapeList getScene() {
        return scene;
    }

    /** The page entry of the form whose data this page shows, or null. */
    public Form getSection() {
        return section;
    }

    /** Sets the page entry of the form whose data this page shows. */
    public void setPageData(Form section) {
        this.section = section;
    }

    /** The bounds of the printed original when the page is a reduced copy, else null. */
    public Rectangle2D getOriginalBounds() {
        return originalBounds;
    }

    public void setOriginalBounds(Rectangle2D bounds) {
        originalBounds = bounds;
    }

    public void paint(Graphics2D g2d) {
        scene.paint(g2d);
    }

    public void dispose() {
        scene.release();
        section = null;
    }
}
