package unnamed;

import java.awt.Color;

/**
 * A line of a form page (type code 11), from the top left to the bottom right corner of its bounds
 * (a horizontal line has height 0).
 */
public class LineElement extends Element2 {
    private float lineWidth = 0.5f;
    private Color color = Color.black;

    public LineElement(PageValues form) {
        super(form);
        setTypeCode(11);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
