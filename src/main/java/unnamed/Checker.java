package unnamed;

import java.beans.PropertyChangeListener;

/**
 * A check over one or more cell values; the first value is its target.
 */
public interface Checker {

    /** True when the values pass the check. */
    boolean isValid();

    CellValue getTarget();

    CellValue[] getValues();

    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);
}
