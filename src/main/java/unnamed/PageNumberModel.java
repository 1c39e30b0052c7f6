package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Current page (0-based) and page count of the shown form; listeners hear of every change.
 */
public class PageNumberModel
{
	private final EventListenerList listeners = new EventListenerList();

	private int index = 0;

	private int count = 0;

	public void addChangeListener(ChangeListener l) { listeners.add(ChangeListener.class, l); }
	public void removeChangeListener(ChangeListener l) { listeners.remove(ChangeListener.class, l); }

	/** Tells every listener that page or count changed. */
	protected void fireStateChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners.getListeners(ChangeListener.class))
			l.stateChanged(e);
	}

	public int getIndex() { return index; }
	public int getCurrentPage() { return index; }

	/** Shows another page; listeners are told only of a real change. */
	public void setIndex(int index) { setCurrentNumber(index, true); }
	public void setPage(int page) { setCurrentNumber(page, true); }

	public void setCurrentNumber(int index, boolean notify)
	{
		// A negative index names no page (a form shown without one): the page shown stays.
		if (this.index == index || index < 0)
			return;
		this.index = index;
		if (notify)
			fireStateChanged();
	}

	public int getPageCount() { return count; }
	public int getCount() { return count; }

	public void setPageCount(int count)
	{
		if (this.count == count)
			return;
		this.count = count;
		fireStateChanged();
	}

	/** Back to page 0 of no pages. */
	public void reset()
	{
		index = 0;
		count = 0;
		fireStateChanged();
	}

	/** Lets the listeners show the current state again. */
	public void refreshDisplay() { fireStateChanged(); }

	public void dispose()
	{
		for (ChangeListener l : listeners.getListeners(ChangeListener.class))
			listeners.remove(ChangeListener.class, l);
	}
}
