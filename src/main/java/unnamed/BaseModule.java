package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Base of the program's modules: named property events, the ready state, the help actions the
 * canton adds and the store the module keeps its declarations in.
 */
public abstract class BaseModule {

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private boolean ready = false;
	private final List<Action> helpActions = new ArrayList<Action>();
	private BaseStorage dataStore;

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(property, listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	protected void firePropertyChange(String property, int oldValue, int newValue) {
		changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean pReady) {
		boolean old = ready;
		ready = pReady;
		changeSupport.firePropertyChange("ready", old, pReady);
	}

	/**
	 * Adds the canton's help actions (its notices), shown in the instructions menu.
	 */
	public void addHelpActions(Action[] actions) {
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				helpActions.add(actions[i]);
			}
		}
	}

	public Action[] getHelpActions() {
		return helpActions.toArray(new Action[helpActions.size()]);
	}

	/**
	 * @return the store that holds the declarations of this module, or null.
	 */
	public BaseStorage getDataStore() {
		return dataStore;
	}

	public void setDataStore(BaseStorage store) {
		dataStore = store;
	}

	public void dispose() {
		PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
		for (int i = 0; i < listeners.length; i++) {
			changeSupport.removePropertyChangeListener(listeners[i]);
		}
		helpActions.clear();
		dataStore = null;
	}
}
