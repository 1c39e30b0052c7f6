package unnamed;

/**
 * A field control of a form page: a drawn node with a name and a read-only state.
 */
public interface FormControl extends ShapeNode {
	String getControlName();

	boolean isReadOnly();

	void setReadOnly(boolean readOnly);
}
