package unnamed;

/**
 * A form that takes over values from an item of legacy import data. Each form names its method on
 * its own; importFromItem finds it by its parameters.
 */
public interface CaseFormLifecycle
{
	/**
	 * Runs the form's public method taking (FormEvent, FormViewListener).
	 * @return false when the form has no such method
	 */
	default boolean importFromItem(FormEvent item, FormViewListener options)
	{
		return CaseFormCallbacks.dispatch(this, item, options);
	}
}
