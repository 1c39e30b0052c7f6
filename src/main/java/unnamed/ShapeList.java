package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * This class implements a draw list of DrawItems.
 * All items are painted in the order they were added onto a given graphics context.
 */

public final class ShapeList {

	private static final Logger logger = Logger.getLogger(ShapeList.class.getName());

	/** Default constructor. */
	public ShapeList() {
	}

	/**
	 * Fills the background in white if <code>fillBackground</code>
	 * is set to <code>true</code>.
	 * @param fillBackground if the complete image is filled.
	 */
	public ShapeList(boolean fillBackground) {
		this.fillBackground = fillBackground;
	}

	/** Width of the drawing area */
	private float width = 0;

	/** Height of the drawing area */
	private float height = 0;

	/** Contains all draw items */
	private ArrayList items = new ArrayList(50000);

	/**
	 * If <code>true</code>, the background will be filled in
	 * white.
	 * Defaults to <code>true</code>.
	 */
	private boolean fillBackground = true;

	/**
	 * Contains the bounds of the page.
	 */
	private Rectangle2D bounds = null;

	/**
	 * Draws an area on the given canvas.
	 */
	private final void fillArea(Area object, DrawStyle style, Graphics2D canvas) {
		// Bit 2 selects the fill paint and bit 1 the stroke paint; with both set the stroke paint
		// wins, because it is set last. The area is filled either way, with the current paint if
		// neither bit is set.
		int strokePaint = style.getPaintFlags();
		if ((strokePaint & 2) == 2)
			canvas.setPaint(style.getFillPaint());
		if ((strokePaint & 1) == 1)
			canvas.setPaint(style.getStrokePaint());
		canvas.fill(object);
	}

	/**
	 * Draws an image.
	 */ 
	private final void drawImageItem(BufferedImage img, DrawStyle style, Graphics2D canvas) {
		int w = img.getWidth();
		int h = img.getHeight();
		AffineTransform transform = new AffineTransform();

		// vertical flip, shifted on the x-axis; the image itself is drawn with the style's transform
		if (h > 1) {
			transform.translate(w, h);
			transform.scale(1.0, -1.0);
			transform.translate(-width, 0.0);
		}

		Composite old = canvas.getComposite();
		// An alpha of -1 means the current composite is kept; the old composite is restored
		// afterwards in both cases.
		if (style.getAlpha() != -1) {
			canvas.setComposite(
					AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, style.getAlpha()));
		}
		canvas.drawImage(img, style.getTransform(), null);
		canvas.setComposite(old);
	}

	/**
	 * Draws a shape.
	 * @param object the shape object; needs to implement <code>Shape</code>.
	 * @param style the style information.
	 * @param g2d the canvas to draw to.
	 * @return <code>true</code> if a clipping rectangle is set for this
	 * item.
	 */
	private final boolean drawShapeItem(Shape object, DrawStyle style, Graphics2D g2d) {
		boolean hasClip = false;
		Stroke oldStroke = g2d.getStroke();
		g2d.setStroke(style.getStroke());

		// 1 = stroke, 2 = fill, 3 = stroke and fill
		int paintMode = style.getPaintMode();
		
		// draw clipping rectangle
		Area r = style.getClip();
		if (r != null) {
			// Intersects with the current clip; the caller restores the clip because this returns
			// true.
			g2d.clip(r);
			hasClip = true;
		}

		// Fill comes before stroke so the outline stays on top.
		if (paintMode == 2
			| paintMode == 3) {
			g2d.setPaint(style.getFillPaint());
			g2d.fill(object);
		}
		if (paintMode == 1
			| paintMode == 3) {
			g2d.setPaint(style.getStrokePaint());
			g2d.draw(object);
		}
		// Only the stroke is restored; the paint stays as set for the item.
		g2d.setStroke(oldStroke);
		return hasClip;
	}


	/**
	 * Removes all content in the cache.
	 * The cache has to be refilled with
	 * <code>addShape()</code> or <code>addImage()</code> and repainted.
	 */
	public void clear() {
		items.clear();
	}

	/**
	 * Paints all draw items.
	 * @param g2d the graphics context to paint the ShapeList on.
	 */
	public void paint(Graphics2D g2d) {

		int itemCount = items.size();

		// Turn on antialiasing
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		if (fillBackground) {
			g2d.setColor(Color.white);
			// bounds stays null until setSize is called, so a list that fills its background needs
			// setSize before painting.
			g2d.fill(bounds);
		}

		// Keep a copy of the original clip to restore it after clipped items
		Area oldClip = null;
		if (g2d.getClip() != null) {
			// A copy, so item clips cannot change the saved original.
			oldClip = new Area(g2d.getClip());
		}

		boolean hasClip = false;
		for (int index = 0; index < itemCount; index++) {
			DrawItem item = (DrawItem) items.get(index);
			int type = item.getType();
			hasClip = false;
			if (type > 0) { // sanity check
				Object object = item.getContent();
				DrawStyle style = item.getStyle();
				// 1 = area, 2 = shape, 3 = image; any other type is skipped.
				switch (type) {
					case 1 : // filled area
						fillArea((Area) object, style, g2d);
						break;
					case 3 : // buffered image
						drawImageItem((BufferedImage) object, style, g2d);
						break;
					case 2 : // shape
						hasClip = drawShapeItem((Shape) object, style, g2d);
						break;
					default:
						break;
				}
			}
			// reset Clip to original clip
			if (hasClip)
				g2d.setClip(oldClip);
		}
		oldClip = null;
	}

	/**
	 * Sets the size of this ShapeList.
	 * @param w width of this ShapeList.
	 * @param h height of this ShapeList.
	 */
	public final void setSize(float w, float h) {
		width = w;
		height = h;
		bounds = new Rectangle2D.Float(0, 0, width, height);
	}

	/**
	 * Adds a draw item to draw a <code>BufferedImage</code>.
	 * @param img the image to add to the draw list.
	 * @param style the style information, for example an offset 
	 * and scale information.
	 * @see java.awt.image.BufferedImage
	 */
	public final void addImage(BufferedImage img, DrawStyle style) {
		// DrawItem stores a copy of the style, so the caller may change and reuse its style
		// afterwards.
		items.add(
			new DrawItem(this, 3, img, style));
	}

	/**
	 * Adds a draw item to draw an implementation of a <code>Shape</code> interface.
	 * @param shape the shape to add to the draw list.
	 * @param style the style information.
	 * @see java.awt.Shape
	 */
	public final void addShape(Shape shape, DrawStyle style) {
		items.add(
			new DrawItem(this, 2, shape, style));
	}


	/**
	 * Clears the content and style of all draw items and removes them.
	 */
	public void release() {
		for (Iterator iterator = items.iterator();
			 iterator.hasNext();) {
			DrawItem item = (DrawItem)iterator.next();
			if (item != null) {
				// Items are emptied before the list is cleared.
				item.clear();	
			}
		}
		items.clear();
	}

	/**
	 * Returns <code>true</code> if no draw items are contained.
	 */
	public boolean isEmpty() {	
		return items.size() == 0;
	}

}
