package unnamed;

import java.awt.datatransfer.Transferable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over a table of values, where each row of the model describes a record.
 */
public class ValueTableModel extends AbstractTableModel {

    static final Logger logger = Logger.getLogger(ValueTableModel.class.getName());
    /**
     * Package visible because RowEventListener reads it.
     */
    Table values = null;
    private RowEventListener listener = null;

    /**
     * May be replaced by the row limit of the attached values.
     */
    private int maxRows;
    private int columnCount;
    private boolean readOnly;

    /**
     * Create a new model.
     * @param maxRows the anticipated number of rows
     * @param columnCount the number of columns
     * @param readOnly a flag whether the table model is read only or not
     */
    public ValueTableModel(int maxRows, int columnCount, boolean readOnly) {
            this.maxRows = maxRows;
            this.columnCount = columnCount;
            this.readOnly = readOnly;
    }

    /**
     * Dispose the value table model.
     */
    public void dispose() {
            if (values != null) {
                    unregisterListener();
            }
            listener = null;
            values = null;
    }

    /**
     * Drop the attached values and the listener without unregistering it.
     */
    public void clearValues() {
            values = null;
            listener = null;
    }

    /**
     * Compute how many rows the data model needs to master the current instance definition.
     * @return the row count required to fulfill the requirements
     */
    private int computeRowCount() {
        // Only a maxRows of 1 grows with the data; every other value is returned as is.
        if ((values == null) || (maxRows != 1)) {
                return maxRows;
        }

        int reqCount = maxRows;
        // Adds one row for each filled, non-fixed row. Example: maxRows 1 and two such rows give
        // 3.
        for (int i = 0; i < getRowCount(); i++) {
                if (!values.isRowFilled(i) || values.isRowFixed(i)) {
                        continue;
                }
                reqCount++;
        }
        return reqCount;
    }

    /**
     * Check if the model holds any values at all.
     */
    public boolean hasValues() {
        return values != null;
    }

    /**
     * Attach the given table of values to this model.
     */
    public void attachValues(Table values) {
            // The row limit of the values replaces maxRows only when limits are enabled and the
            // limit is not -1.
            if (Table.isRowLimitEnabled() && (values != null)
                            && (values.getRowLimit() != -1)) {
                    this.maxRows = values.getRowLimit();
            }

            // A table attached before no longer reports to this model.
            if (this.values != null) {
                    unregisterListener();
            }
            this.values = values;
            boolean done = true;
            // The required count is recomputed on every pass; a null from appendRow stops the
            // loop.
            while (done && getRowCount() < computeRowCount()) {
                    done = (this.values.appendRow() != null);
            }

            // On failure no listener is registered.
            if (!done) {
                    logger.warning("WARN: QFTableDataModel.attachValues() failed for bound table '"
                                            + this.values.getName()
                                            + "'. Check table definition.");
            } else {
                    // add rows to match table:
                    while (getRowCount() < this.values.getRowCount()) {
                            addRow();
                    }
                    // The listener is created once and reused for later attaches.
                    if (listener == null) {
                            listener = new RowEventListener(this);
                    }
                    registerListener();
            }
    }

    /**
     * This listener must be removed when the values are detached from the
     * model, otherwise not all memory is freed.
     */
    private void registerListener() {
            values.addRowListener(listener);
    }

    private void unregisterListener() {
            values.removeRowListener(listener);
    }

    /**
     * Called when the values report a row inserted.
     */
    public void rowAdded(int position) {
            fireTableRowsInserted(position, position);
    }

    /**
     * Called, when a row was deleted.
     */
    public void rowDeleted(int position) {
            fireTableRowsDeleted(position, position);
    }

    /**
     * Called when the values report a row added.
     */
    public void rowInserted(int position) {
            fireTableRowsInserted(position, position);
    }

    /**
     * Check whether this data model is read only.
     */
    public boolean isReadOnly() {
            if (values != null) {
                    return values.isReadOnly();
            }
            return true;
    }

    /**
     * Check whether this data model is locked.
     */
    public boolean isLocked() {
            if (values != null) {
                    return values.isLocked();
            }
            return false;
    }

    public boolean canDelete() {
            // Needs attached values.
            return !readOnly && values.canDelete();
    }

    @Override
    public int getRowCount() {
            // Every row operation depends on this and needs attached values.
            return values.getRowCount();
    }

    @Override
    public int getColumnCount() {
            return columnCount;
    }

    /**
     * Return cell value for the given field and row offset.
     */
    public CellValue findValue(int column, ShapeNode e) {
            // The column argument is a row index here; indices outside the rows yield null.
            if (column >= 0 && column < getRowCount()) {
                    CellValue v = values.getRow(column).getCell(e.getKey());
                    if (v != null) {
                            return v;
                    }
            }
            return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
            // Cells are reached through findValue and updateValue; this logs a stack trace and
            // returns null.
            logger.log(Level.SEVERE, "Unexpected.", new Exception("This method should not be used."));
            return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("This method should not be used."));
    }

    /**
     * Store cell value for the given field and row offset.
     */
    public void updateValue(int row, ShapeNode e) {
            setValue(row, e, e.getValue2());
    }

    public void setValue(int row, ShapeNode e, Object value) {
            CellValue v = findValue(row, e);
            // Fields without a stored cell are ignored.
            if (v != null) {
                    v.setValue(value);
            }
    }

    /**
     * Add a row at the end of the values table model.
     */
    private int addRow() {
            addRowInternal();
            return getRowCount() - 1;
    }

    /**
     * Append a row and notify the listeners.
     */
    public void appendRow() {
            int pos = addRow();
            fireTableRowsInserted(pos, pos);
    }

    /**
     * The listener is off while rows change here, so the values' own row events do not reach the
     * table listeners; callers fire events themselves where needed.
     */
    private void addRowInternal() {
            unregisterListener();
            values.appendRow();
            registerListener();
    }

    private void removeRow(int rowIndex) {
            unregisterListener();
            values.deleteRow(rowIndex);
            registerListener();
    }

    private void removeRowFromValues(int rowIndex) {
            unregisterListener();
            values.clearRow(rowIndex);
            registerListener();
    }

    /**
     * Delete the row at the given row index.
     */
    public void deleteRow(int rowIndex) {
            if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
                    return;
            }
            if (tryDeleteRow(rowIndex)) {
                    int reqRows = computeRowCount();
                    // Refills up to the required count so a single-row form keeps its spare row.
                    // Those added rows are not announced separately.
                    if (getRowCount() < reqRows) {
                            int missing = reqRows - getRowCount();
                            for (int i = 0; i < missing; i++) {
                                    addRow();
                            }
                    }
                    fireTableRowsDeleted(rowIndex, rowIndex);
            }
    }

    /**
     * Delete all selected rows in the current selection model at once.
     */
    public void deleteSelectedRows(ListSelectionModel selectionModel) {
            boolean deleted = false;
            // Runs backwards so a deletion does not shift the rows still to be checked.
            for (int i = getRowCount() - 1; i >= 0; i--) {
                    if (selectionModel.isSelectedIndex(i)) {
                            if (tryDeleteRow(i)) {
                                    deleted = true;
                            }
                    }
            }
            int reqRows = computeRowCount();
            while (getRowCount() < reqRows) {
                    addRow();
            }
            if (deleted) {
                    // Reports the whole selected range, even when some selected rows could not be
                    // deleted.
                    fireTableRowsDeleted(selectionModel.getMinSelectionIndex(),
                                    selectionModel.getMaxSelectionIndex());
            }
    }

    private boolean tryDeleteRow(int rowIndex) {
            if (values.canDeleteRow(rowIndex)) {
                    removeRow(rowIndex);
            } else {
                    return false;
            }
            return true;
    }

    /**
     * Clear the given row and notify the listeners.
     */
    public void refreshRow(int rowIndex) {
            if ((rowIndex >= 0) && (rowIndex < getRowCount())) {
                    clearRow(rowIndex);
                    // The cleared row is reported as inserted.
                    fireTableRowsInserted(rowIndex, rowIndex);
            }
    }

    /**
     * Clear all rows that are marked as selected. Does not delete the rows from
     * the table and does not change the table count of rows. The rows are only
     * wiped of their values.
     */
    public void removeSelected(ListSelectionModel selectionModel) {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                    if (selectionModel.isSelectedIndex(i)) {
                            clearRow(i);
                    }
            }

            fireTableRowsUpdated(selectionModel.getMinSelectionIndex(),
                            selectionModel.getMaxSelectionIndex());
    }

    /**
     * Clear the row at the given row index completely.
     */
    private void clearRow(int rowIndex) {
            removeRowFromValues(rowIndex);
    }

    /**
     * Insert data into the row at the given row index.
     */
    private void insertValue(int rowIndex, Record input) {
            unregisterListener();
            // The row is flagged as updating while the record is written, then marked modified.
            values.setRowUpdating(rowIndex, true);
            values.setRecord(rowIndex, input);
            values.setRowModified(rowIndex, true);
            registerListener();
    }

    public void resetRow(int rowIndex) {
            if (values.isRowModified(rowIndex)) {
                    values.resetRow(rowIndex);
            }
    }

    /**
     * Creates a Transferable to encapsulate all information from the row(s).
     */
    public Transferable exportRows(ListSelectionModel selectionModel) {
            // Selected rows are detached before RowTransferable reads them.
            detachSelected(selectionModel);
            return new RowTransferable(values, selectionModel);
    }

    /**
     * Creates a Transferable to encapsulate all information from the row(s). Rows
     * are erased after creating those copies after that.
     */
    public Transferable cutRows(ListSelectionModel selectionModel) {
            detachSelected(selectionModel);

            // The transferable is built before the rows are deleted.
            Transferable result = new RowTransferable(values, selectionModel);
            deleteSelectedRows(selectionModel);
            return result;
    }

    /**
     * Detach copies of all selected rows from the actual data model.
     */
    private void detachSelected(ListSelectionModel selectionModel) {
            if (values != null) {
                    for (int i = getRowCount() - 1; i >= 0; i--) {
                            if (selectionModel.isSelectedIndex(i)) {
                                    values.detachRow(i);
                            }
                    }
            }
    }

    /**
     * Add rows to the data model from the specified transferable data instance,
     * starting at the first selected index. If the transferable holds no row data,
     * nothing is pasted.
     */
    public void pasteRows(Transferable t, ListSelectionModel selectionModel) {
            RowTransferable transfer;
            try {
                    // Data that is not row data ends the paste without a change.
                    transfer = (RowTransferable) t.getTransferData(RowTransferable.ROW_FLAVOR);
            } catch (Exception ex) {
                    // Okay, since the clipboard may not contain any copy of actual data.
                    return;
            }
            // determine first destination index
            int firstSelected = -1;
            for (int i = 0; i < getRowCount(); i++) {
                    if (selectionModel.isSelectedIndex(i)) {
                            firstSelected = i;
                            break;
                    }
            }

            // force index if not found
            if (firstSelected == -1) {
                    // With nothing selected, pasting starts at the first row.
                    firstSelected = 0;
            }

            // unless the size is fixed, remove the rows that the pasted rows replace:
            if (!isFixedSize()) {
                    // Deletes the rows being replaced from the end down, e.g. start 2 with 3 rows
                    // deletes 4, 3 and 2.
                    for (int i = firstSelected + transfer.getRows().size() - 1; i >= firstSelected; i--) {
                            if (i < getRowCount()) {
                                    tryDeleteRow(i);
                            }
                    }
            }

            int start = firstSelected;
            for (int i = 0; i < transfer.getRows().size(); i++) {
                    Record r = transfer.getRow(i);
                    insertValue(firstSelected++, r);
                    // Outside fixed size, pasting stops once the row index reaches maxRows.
                    if (!isFixedSize() && (firstSelected >= maxRows)) {
                            break;
                    }
            }

            fireTableRowsInserted(start, firstSelected - 1);
    }

    private boolean isFixedSize() {
            if (values != null) {
                    // A read-only model, or repeatable values with fixed rows, keeps its row
                    // count.
                    return readOnly
                                    || (values.isRepeatable() && values.hasFixedRows());
            } else {
                    return readOnly;
            }
    }

    /**
     * Check if we can import an arbitrary Transferable instance. The data is always
     * check whether it is of valid type before it is imported.
     */
    public boolean canImport(Transferable t) {
            if ((t != null) && t.isDataFlavorSupported(RowTransferable.ROW_FLAVOR)) {
                    return true;
            }
            return false;
    }

    /**
     * Lock the given row of the values.
     */
    public void setRowLocked(int column) {
            // The column argument is a row index; without values nothing happens.
            if (values != null) {
                    values.lockRow(column);
            }
    }

}
