package unnamed;

import java.beans.PropertyChangeListener;

/**
 * A value of the tax data that can be bound: read, set and watched.
 */
public interface TaxValue {

	Object getValue();

	void setValue(Object value);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
