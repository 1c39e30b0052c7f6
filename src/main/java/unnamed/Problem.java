package unnamed;

import java.beans.PropertyChangeListener;

/**
 * Something the problem list shows while it fails: a rule, a check or a value problem.
 */
public interface Problem {

    String getMessage();

    /** OK while the problem does not apply. */
    Severity getSeverity();

    /** Recomputes the severity from the current values. */
    void revalidate();

    /** The namespace of the form that added this problem. */
    void setOwner(String owner);

    String getOwner();

    /** While paused the problem reports OK. */
    void pause();

    void resume();

    boolean containsValue(CellValue value);

    /** The value the user should correct, or null. */
    CellValue getFirstValue();

    /** Watches every value the severity depends on. */
    void addListener(PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);
}
