package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A control placed by design bounds and scaled with the page.
 */
public interface ScalableControl {
	Rectangle2D getBounds2D();

	void setScale(double scaleX, double scaleY);

	void shiftX(float offset);

	void shiftY(float offset);
}
