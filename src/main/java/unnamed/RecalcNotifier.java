package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Tells listeners that the values of a declaration were recalculated.
 */
public class RecalcNotifier
{
	public static final String RECALCULATED = "recalculated";

	private AppContext host;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public RecalcNotifier(AppContext host)
	{
		this.host = host;
	}

	public void addListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(RECALCULATED, listener);
	}

	public void removeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(RECALCULATED, listener);
	}

	public void notifyRecalculated()
	{
		if (host != null)
			listeners.firePropertyChange(RECALCULATED, null, host);
	}

	/** Drops the listeners and the declaration; nothing is reported afterwards. */
	public void detach()
	{
		for (PropertyChangeListener l : listeners.getPropertyChangeListeners())
			listeners.removePropertyChangeListener(l);
		host = null;
	}
}
