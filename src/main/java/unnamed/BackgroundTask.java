package unnamed;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Work done for a window while its wait cursor shows: it is opened (onOpen), loads (load), builds
 * its result (buildResult) and refreshes the window (refresh). execute runs it at once, start on
 * the event thread later. Each subclass does the steps it needs.
 */
public class BackgroundTask {

	private Window owner;

	public BackgroundTask(Window owner) {
		this.owner = owner;
	}

	protected Window getOwner() {
		return owner;
	}

	protected void onOpen() {
		// a task without its own opening step
	}

	protected void load() {
		// a task without data to load
	}

	protected void buildResult() {
		// a task without a result
	}

	protected void refresh() {
		// a task that leaves the window as it is
	}

	/** Runs all steps now, with the wait cursor on the window. */
	public void execute() {
		onOpen();
		rest();
	}

	private void rest() {
		Cursor old = owner != null ? owner.getCursor() : null;
		if (owner != null) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			load();
			buildResult();
			refresh();
		} finally {
			if (owner != null) {
				owner.setCursor(old);
			}
		}
	}

	/**
	 * Opens at once (the window's controls exist when start returns) and runs the other steps on
	 * the event thread once the current events are done.
	 */
	public void start() {
		onOpen();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rest();
			}
		});
	}

	public void dispose() {
		owner = null;
	}
}
