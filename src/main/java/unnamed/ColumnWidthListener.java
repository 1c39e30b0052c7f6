/*
 * Copies column width changes from the owner's table onto the linked table, finding the column's
 * position by its header value and using that same position in the linked table.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

class ColumnWidthListener implements PropertyChangeListener {
    final TablePanel owner;

    ColumnWidthListener(TablePanel owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only property names that begin with "width", ignoring case, pass: "width" does, but
        // "preferredWidth" does not, since "width" sits at index 9 there.
        if (evt.getPropertyName().toLowerCase().indexOf("width") == 0) {
            TableColumn changedColumn = (TableColumn) evt.getSource();
            int index = owner.table.getColumnModel().getColumnIndex(changedColumn.getHeaderValue());
            if (owner.linkedTable != null && evt.getNewValue() instanceof Number) {
                int newWidth = ((Number) evt.getNewValue()).intValue();
                owner.linkedTable.getColumnModel().getColumn(index).setPreferredWidth(newWidth);
            }
        }
    }
}
