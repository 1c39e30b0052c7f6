package unnamed;

/**
 * Told when one of the controls it observes gains the focus.
 */
public interface ControlObserver {
	void onControlFocused(ShapeNode source);
}
