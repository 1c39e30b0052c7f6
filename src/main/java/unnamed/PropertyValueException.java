package unnamed;

/**
 * Thrown when a property value cannot be read as the asked type or parsed from text.
 */
public class PropertyValueException extends PropertyException {
    private static final long serialVersionUID = 1L;

    /** Name of the property concerned, or null. */
    private final String propertyName;

    public PropertyValueException(String message) {
        super(message);
        propertyName = null;
    }

    public PropertyValueException(String message, Throwable cause) {
        super(message, cause);
        propertyName = null;
    }

    public PropertyValueException(String propertyName, String message) {
        super(message);
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
