package unnamed;

import java.beans.PropertyChangeListener;

/**
 * A host that knows values outside the forms which formulas may use, and reports their changes.
 */
public interface FormulaContext
{
	/** Registers the listener on each outside value the formula uses. */
	void attachListener(Formula formula, PropertyChangeListener listener);
}
