package unnamed;

/**
 * Knows the observer of the module that runs; a new registration replaces and releases the old.
 */
public final class ObserverRegistry {

	private static ModuleObserver active;

	private ObserverRegistry() {
	}

	public static synchronized void register(ModuleObserver observer) {
		if (active != null && active != observer) {
			active.release();
		}
		active = observer;
	}

	public static synchronized ModuleObserver getActive() {
		return active;
	}
}
