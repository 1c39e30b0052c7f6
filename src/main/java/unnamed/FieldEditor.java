package unnamed;

/**
 * A dialog field that edits a bound value.
 */
public interface FieldEditor {
	/** Whether the bound value must be filled in. */
	boolean isRequired();
}
