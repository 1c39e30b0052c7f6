package unnamed;

/**
 * A store kept in a file outside the host: it can refuse saving, write or drop its pending changes
 * and keeps the entries chosen for annual printing.
 */
public interface ExternalStorage {

	boolean isSaveable();

	void flush();

	void discard();

	String[] getEntries();

	void setEntries(String[] entries);

	void clearEntries();
}
