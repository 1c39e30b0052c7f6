package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * How a DrawItem of a ShapeList is painted: paints, stroke, paint mode, alpha, transform and clip.
 */
public class DrawStyle implements Cloneable {
    /** Paint mode: outline only. */
    public static final int STROKE = 1;
    /** Paint mode: fill only. */
    public static final int FILL = 2;
    /** Paint mode: fill, then outline. */
    public static final int STROKE_AND_FILL = 3;

    private Paint strokePaint = Color.black;
    private Paint fillPaint = Color.white;
    private Stroke stroke = new BasicStroke(1.0f);
    private int paintMode = STROKE;
    private int paintFlags = 0;
    private float alpha = -1;
    private AffineTransform transform = new AffineTransform();
    private Area clip;

    public Paint getStrokePaint() {
        return strokePaint;
    }

    /** Sets the outline paint; filled areas use it from now on (paint flag 1). */
    public void setStrokePaint(Paint paint) {
        strokePaint = paint;
        paintFlags |= 1;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    /** Sets the fill paint; filled areas use it from now on (paint flag 2). */
    public void setFillPaint(Paint paint) {
        fillPaint = paint;
        paintFlags |= 2;
    }

    /** Bit 1: the stroke paint is set, bit 2: the fill paint is set. */
    public int getPaintFlags() {
        return paintFlags;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public int getPaintMode() {
        return paintMode;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    /** The opacity 0..1 of images, or -1 to keep the current composite. */
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public Area getClip() {
        return clip;
    }

    public void setClip(Area clip) {
        this.clip = clip;
    }

    @Override
    public Object clone() {
        try {
            DrawStyle copy = (DrawStyle) super.clone();
            copy.transform = new AffineTransform(transform);
            copy.clip = clip != null ? new Area(clip) : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
