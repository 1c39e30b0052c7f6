package unnamed;

/**
 * Thrown when a property or property bag is used wrongly (missing name, null property...).
 */
public class PropertyException extends Exception {
    private static final long serialVersionUID = 1L;

    public PropertyException(String message) {
        super(message);
    }

    public PropertyException(String message, Throwable cause) {
        super(message, cause);
    }
}
