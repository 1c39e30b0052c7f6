package unnamed;

/**
 * Looks up resource texts by key across a set of resource files.
 */
public interface ResourceLookup {
    /** The text of the key, or null when no file holds it. */
    String getString(String key);

    /** The name of the first file that holds the key, or null. */
    String getResourceFile(String key);
}
