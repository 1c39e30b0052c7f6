package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The tax payable shown by the program, bound to the value of the declaration that computes it.
 * Listeners hear the property named at construction when the amount changes.
 */
public class TaxPayableBinding implements PropertyChangeListener {

	private final String name;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private TaxValue value;
	private double amount = 0.0;
	private boolean bindingEnabled = true;

	public TaxPayableBinding(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double pAmount) {
		double old = amount;
		amount = pAmount;
		listeners.firePropertyChange(name, Double.valueOf(old), Double.valueOf(pAmount));
	}

	public void setBindingEnabled(boolean enabled) {
		bindingEnabled = enabled;
	}

	public boolean isBindingEnabled() {
		return bindingEnabled;
	}

	/**
	 * Follows the value; with update the amount is taken over at once.
	 */
	public void bind(TaxValue pValue, boolean update) {
		clear();
		value = pValue;
		value.addPropertyChangeListener(this);
		if (update) {
			take(value.getValue());
		}
	}

	/** Stops following the value. */
	public void clear() {
		if (value != null) {
			value.removePropertyChangeListener(this);
			value = null;
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (bindingEnabled) {
			take(evt.getNewValue());
		}
	}

	private void take(Object newValue) {
		setAmount(newValue instanceof Number ? ((Number) newValue).doubleValue() : 0.0);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}
}
