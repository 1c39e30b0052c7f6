package unnamed;

/**
 * A named set of forms of a module, for example the entry forms of a table step.
 */
public interface FormTable
{
	String getName();

	int getFormCount();

	Form getForm(int index);

	/** Releases the forms; called when the set is replaced or the module is disposed. */
	void close();
}
