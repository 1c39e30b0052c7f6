package unnamed;

/**
 * Tax data that is checked once when a declaration starts (e.g. the declaration type against the
 * data): runStartupCheck answers whether the declaration may go on.
 */
public interface StartupCheckable {

	boolean isChecked();

	boolean runStartupCheck(boolean embedded, boolean silent, boolean interactive);

	boolean runStartupCheck(boolean embedded, boolean silent, boolean interactive, String allgemeines);
}
