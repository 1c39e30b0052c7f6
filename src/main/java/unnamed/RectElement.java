package unnamed;

import java.awt.Color;

/**
 * A rectangle of a form page (type code 16): a frame, optionally filled, optionally with rounded
 * corners.
 */
public class RectElement extends Element2 {
    private float lineWidth = 0.5f;
    private Color borderColor = Color.black;
    private Color fillColor;
    private float cornerRadius;

    public RectElement(PageValues form) {
        super(form);
        setTypeCode(16);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** The frame colour, null for no frame. */
    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /** The fill colour, null for a transparent inside. */
    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
