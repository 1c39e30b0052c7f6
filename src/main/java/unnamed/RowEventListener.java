/*
 * Relays row events from a table of values to its ValueTableModel, which fires the matching
 * single-row table-model notification.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

/**
 * Forwards row events of the values to the table model.
 */
class RowEventListener implements PropertyChangeListener {

    final ValueTableModel owner;

    RowEventListener(ValueTableModel owner) {
        this.owner = owner;
    }

    /**
     * This method is called, when a value change event occurs.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events arriving while no values are attached are logged with a stack trace and dropped.
        if (owner.values == null) {
            ValueTableModel.logger.log(Level.WARNING, "Unexpected.", new Exception("TableOfValues cannot be null here."));
            return;
        }
        // Names match ignoring case; "row_added" and "row_inserted" both end as single-row
        // insertions, deletions read the index from the old value, and other names are ignored.
        if ("row_added".equalsIgnoreCase(evt.getPropertyName())) {
            owner.rowInserted(((Number) evt.getNewValue()).intValue());
        } else if ("row_deleted".equalsIgnoreCase(evt.getPropertyName())) {
            owner.rowDeleted(((Number) evt.getOldValue()).intValue());
        } else if ("row_inserted".equalsIgnoreCase(evt.getPropertyName())) {
            owner.rowAdded(((Number) evt.getNewValue()).intValue());
        }
    }
}
