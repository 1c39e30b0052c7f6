package unnamed;

/**
 * A directory: a value table with one entry form per row. Row events of the value table keep the
 * forms in step (see {@link TableChangeHandler}, {@link DirectoryTableBinding}).
 */
public interface DirectoryTable
{
	/** The table of values, one row per entry; null until the directory prepared its values. */
	Table getValueTable();

	/** The module type of the entries, whose count is kept in the directory's sum. */
	byte getDirectoryType();

	/** Number of entry forms. */
	int size();

	FormModule getFormAt(int index);

	/** The form that the next added row takes. */
	FormModule getCurrentForm();

	/** Adds the form as a new entry at the end. */
	void attachForm(FormModule form);

	void insertForm(int index, FormModule form);

	void removeFormAt(int index);

	/** Binds the form to its row of the value table; added is true for a new row. */
	void bindRow(FormModule form, int row, boolean added);

	/** Writes the state of the entry form into its row. */
	void updateRow(EntryRowBase row, int index);

	/** The form (with one page per entry) that shows the entries. */
	Form getForm();

	/** True while forms and rows differ. */
	boolean isDirty();

	/** Brings forms and rows in step. */
	void sync();

	void refresh();

	/** Stores pending changes of the entries. */
	void flush();
}
