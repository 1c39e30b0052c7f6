package unnamed;

/**
 * A store that locks what it opened against other users until unlock.
 */
public interface LockingStorage {

	void unlock();
}
