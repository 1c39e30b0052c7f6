package unnamed;

/**
 * A store the user can switch to another data file.
 */
public interface FileStorage {

	String getFileName();

	/** Asks for another data file and loads it; true when it was opened. */
	boolean open();
}
