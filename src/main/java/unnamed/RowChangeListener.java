/*
 * Turns table row events, matched by property name ignoring case, into calls to overridable hooks.
 * After a delete, add or insert that its can method allows, it also calls afterChange. A
 * dispatching flag is set for the whole dispatch and cleared in finally; any event that arrives
 * while a hook is still running is dropped.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

public abstract class RowChangeListener implements PropertyChangeListener {
    private static final Logger log = Logger.getLogger(RowChangeListener.class.getName());

    private boolean dispatching = false;

    public void propertyChange(PropertyChangeEvent evt) {
        if (isDispatching()) {
            return;
        }
        // The flag is set before the hooks run, so events fired from inside a hook, for example by
        // a hook that changes rows, return at the check above instead of recursing.
        dispatching = true;
        try {
            if ("row_changed".equalsIgnoreCase(evt.getPropertyName())) {
                // Event values must be Integer, with a String table name as the new value for
                // row_will_be_deleted; a null value fails on unboxing with NullPointerException.
                onRowChanged(((Integer) evt.getOldValue()).intValue(), ((Integer) evt.getNewValue()).intValue());
            }
            else if ("row_will_be_deleted".equalsIgnoreCase(evt.getPropertyName())) {
                onRowWillBeDeleted(((Integer) evt.getOldValue()).intValue(), (String) evt.getNewValue());
            }
            else if ("row_deleted".equalsIgnoreCase(evt.getPropertyName())) {
                if (canDelete()) {
                    onRowDeleted((Integer) evt.getOldValue());
                }
            }
            else if ("row_inserted".equalsIgnoreCase(evt.getPropertyName())) {
                if (canInsert()) {
                    onRowInserted((Integer) evt.getNewValue());
                }
            }
            else if ("row_added".equalsIgnoreCase(evt.getPropertyName())) {
                if (canAdd()) {
                    onRowAdded((Integer) evt.getNewValue());
                }
            }
            // Uses the same can methods as the branches above, so by default afterChange runs only
            // for dispatched delete, add and insert events, never for row_changed or
            // row_will_be_deleted.
            if (isTriggerEvent(evt.getPropertyName())) {
                afterChange();
            }
        } finally {
            dispatching = false;
        }
    }

    protected void onRowWillBeDeleted(int row, String tableName) {
    }

    protected void onRowDeleted(int index) {
    }

    protected void onRowInserted(int index) {
    }

    protected void onRowAdded(int index) {
    }

    protected abstract void onRowChanged(int oldIndex, int newIndex);

    protected void afterChange() {
    }

    protected final boolean isDispatching() {
        return dispatching;
    }

    protected boolean isTriggerEvent(final String eventName) {
        if (
            ("row_deleted".equalsIgnoreCase(eventName) && canDelete()) ||
                ("row_added".equalsIgnoreCase(eventName) && canAdd()) ||
                ("row_inserted".equalsIgnoreCase(eventName) && canInsert())
            ) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean canDelete() {
        return true;
    }

    protected boolean canAdd() {
        return true;
    }

    protected boolean canInsert() {
        return true;
    }

}
