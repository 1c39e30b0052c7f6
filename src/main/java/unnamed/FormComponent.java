package unnamed;

import javax.swing.JPanel;

/**
 * A composite form control holding rows of fields, such as a table.
 */
public interface FormComponent {
	/** Reloads the state of all fields from the attached value. */
	void refreshAll();

	boolean isReadOnlyMode();

	void setReadOnlyMode(boolean readOnly);

	/** The panel with the row actions (cut, copy, paste, insert, delete, clear). */
	JPanel createToolbar();

	void showPreviousYear();

	void restorePreviousYear();
}
