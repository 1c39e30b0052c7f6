package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A status shown on a page, such as the result of a check: 0 when all is well, 1 when the user's
 * attention is required. Listeners learn of every change, with the model as source.
 */
public class StatusModel {
	private final EventListenerList listeners = new EventListenerList();
	private int status = 0;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		if (this.status != status) {
			this.status = status;
			ChangeEvent event = new ChangeEvent(this);
			for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
				l.stateChanged(event);
			}
		}
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}
}
