package unnamed;

/**
 * Gives access to the values (fields) of a form by id.
 */
public interface FieldProvider {

    /** The value with the id, or null. */
    Cell getValueOrNull(String id);

    /** The value with the id in the entry with the index, or null. */
    Cell findValue(String id, int idx);
}
