package unnamed;

/**
 * The direction in which a GradientPanel's colours change.
 */
public enum GradientDirection {
	/** From the first colour at the top to the second at the bottom. */
	GRADIENT_VERTICAL,
	/** From the first colour at the left to the second at the right. */
	GRADIENT_HORIZONTAL
}
