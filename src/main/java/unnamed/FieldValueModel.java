package unnamed;

/**
 * The value a form field shows and edits.
 */
public interface FieldValueModel {
    Object getValue();

    void setValue(Object value);
}
