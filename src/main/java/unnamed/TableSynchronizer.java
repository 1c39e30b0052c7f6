/*
 * Keeps several tables in step. Rows deleted, inserted or appended in one table are mirrored in
 * the others, the scroll position is copied, and cell values are copied between columns that
 * belong to the same synchronization group. The constructor validates the tables, builds per-table
 * maps from group index to column index, pads all tables to one row count, registers itself and
 * copies the first table's values to the others. propertyChange handles each sync event by
 * detaching listeners, applying the change to every table except the source, and reattaching them.
 * This keeps events raised by the mirrored changes from reaching this listener and starting
 * another round.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table Binding
 */
public class TableSynchronizer implements PropertyChangeListener 
{
    private final static Logger LOG = Logger.getLogger(TableSynchronizer.class.getName());

    /**
     * The first entry is the primary table, whose values are copied to the others on construction.
     */
    private Table[] tables;
    /**
     * Property change listeners of each table, held aside during a structural sync. The outer
     * index matches tables.
     */
    private PropertyChangeListener[][] listenerGroups;
    private PropertyChangeListener[] rowCountListeners;
    private boolean synchronizeValues;
    /**
     * For each table, entry i is the column index used for group i, or -1 when the table has no
     * column of that group. The map is null when value sync is off or cannot be set up.
     */
    private Map<Table, int[]> rowMappings;
    /**
     * For each table, entry i is the SyncGroup of group i when the table has a matching column,
     * and null otherwise. The map is set only when a spec is given.
     */
    private Map<Table, SyncGroup[]> valueMappings;

    public TableSynchronizer(SyncSpecList spec, Table... tables)
    {
        this(true, spec, tables);
    }

    private TableSynchronizer(boolean valueSync, SyncSpecList spec, Table... tables)
    {
        synchronizeValues = valueSync;

        this.tables = tables;
        // A null or empty table list, or any null entry, throws IllegalArgumentException before
        // any table is touched.
        if (this.tables == null || this.tables.length == 0) {
            throw new IllegalArgumentException("List of tables cannot be empty.");
        }

        for (Table t: this.tables) {
            if (t == null) {
                throw new IllegalArgumentException("List of tables cannot contain 'null' entries.");
            }
        }

        if (synchronizeValues) {
            if (spec == null) {
                // Without a spec, columns are paired by position, which requires every table to
                // share one structure.
                rowMappings = buildIdentityMap(tables);
            } else {
                rowMappings = buildColumnMap(spec, tables);
                valueMappings = buildValueMap(spec, tables);
            }
        }

        // tables must be synchronized by this class.
        for (Table t: tables) {
            if (t != null) {
                t.setSynchronized(true);
            }
        }

        // Padding comes before the initial value copy, so every other table has each row that the
        // primary table has when cells are read by row.
        padTables();

        registerListeners();

        // sync values, if configured
        if (synchronizeValues) {
            // Copies every mapped cell of the primary table into the other tables. With no map the
            // loop does not run, and an entry of -1 makes syncChange return at once.
            int[] rowIds = rowMappings == null ? null : rowMappings.get(primaryTable());
            for (int i = 0; rowIds != null && i < primaryTable().getRowCount(); i++) {
                for (int j = 0; j < rowIds.length; j++) {
                    syncChange(primaryTable(), i, rowIds[j]);
                }
            }

            // Listening for value changes starts only after the initial copy.
            for (Table t: this.tables) {
                t.addPropertyChangeListener(this);
            }
        }
    }

    /**
     * maps each table to the column index it uses for every synchronization group.
     */
    private static Map<Table, int[]> buildColumnMap(SyncSpecList spec, Table... tables)
    {
        // An invalid spec yields null, which disables value sync: isMappedRow then returns false
        // for every column.
        if (!spec.isValid()) {
            return null;
        }

        Map<Table, int[]> result = new HashMap<Table, int[]>();
        for (Table t: tables) {
            int[] rowIds = new int[spec.size()];
            Arrays.fill(rowIds, -1);
            for (int i = 0; i < spec.size(); i++) {
                for (ColumnNamed colSpec: spec.get(i)) {
                    // If a table has several columns of one group, the last match wins. A group
                    // with no match keeps index -1.
                    int tableIndex = t.getColumnIndex(colSpec.getKey());
                    if (tableIndex != -1) {
                        // matching column found
                        rowIds[i] = tableIndex;
                    }
                }
            }
            // Example: with two groups, a table whose column 3 belongs to group 0 and which has no
            // column of group 1 gets [3, -1].
            result.put(t, rowIds);
        }

        return result;
    }

    private static Map<Table, SyncGroup[]> buildValueMap(SyncSpecList spec, Table... tables)
    {
        if (!spec.isValid()) {
            return null;
        }

        Map<Table, SyncGroup[]> result = new HashMap<Table, SyncGroup[]>();
        for (Table t: tables) {
            SyncGroup[] sp = new SyncGroup[spec.size()];
            for (int i = 0; i < spec.size(); i++) {
                SyncSpec colSpecList = spec.get(i);
                for (ColumnNamed colSpec: colSpecList) {
                    int tableIndex = t.getColumnIndex(colSpec.getKey());
                    if (tableIndex != -1) {
                        // matching column found, retrieve group
                        sp[i] = colSpecList.getOwner();
                    }
                }
            }
            result.put(t, sp);
        }

        return result;
    }

    private static Map<Table, int[]> buildIdentityMap(Table... tables)
    {
        // Checks every ordered pair of distinct tables. The first mismatch is logged and returns
        // null, so no value sync happens.
        for (Table t1: tables) {
            for (Table t2: tables) {
                if (t1.equals(t2)) {
                    continue;
                }
                if (!t1.hasSameStructure(t2)) {
                    LOG.log(Level.SEVERE, "Unexpected.", new Exception("Unable to synchronize table values. Tables '" + t1.getName() + "' and '"
                        + t2.getName() + "' have different structure."));
                    return null;
                }
            }
        }

        Map<Table, int[]> result = new HashMap<Table, int[]>();
        for (Table t: tables) {
            // Example: a table with three columns maps to [0, 1, 2].
            int[] rowIds = new int[t.getColumnCount()];
            for (int i = 0; i < rowIds.length; i++) {
                rowIds[i] = i;
            }
            result.put(t, rowIds);
        }

        return result;
    }

    private Table primaryTable()
    {
        return firstTable(this.tables);
    }

    private static Table firstTable(Table[] tables)
    {
        return tables[0];
    }

    private void padTables()
    {
        int rowCount = 0;
        for (Table table: tables) {
            rowCount = Math.max(rowCount, table.getRowCount());
        }

        // add the missing rows on the short table(s)
        for (Table table: tables) {
            // Example: row counts 3, 5 and 4 add 2 rows to the first table and 1 to the third.
            int missingRows = Math.max(0, rowCount - table.getRowCount());
            for (int i = 0; i < missingRows; i++) {
                table.addRow();
            }
        }
    }

    private void registerListeners()
    {
        for (Table t: tables) {
            t.addListener(this);
            t.addRowCountListener(this);
        }
    }

    private void unregisterListeners()
    {
        for (Table t: tables) {
            t.removeListener(this);
            t.removeRowCountListener(this);
        }
    }

    private void addSyncListeners()
    {
        if (synchronizeValues) {
            for (Table t: this.tables) {
                t.addPropertyChangeListener(this);
            }
        }
    }

    private void removeSyncListeners()
    {
        if (synchronizeValues) {
            for (Table t: this.tables) {
                t.removePropertyChangeListener(this);
            }
        }
    }

    /**
     * Re-adds the listeners in the order saveListeners captured them, so saveListeners must have
     * run first.
     */
    private void restoreListeners()
    {
        for (int i = 0; i < tables.length; i++) {
            if (listenerGroups[i] != null) {
                for (int j = 0; j < listenerGroups[i].length; j++) {
                    tables[i].addPropertyChangeListener(listenerGroups[i][j]);
                }
            }
        }
    }

    /**
     * save all listeners on our tables because we will need to remove and add at different times.
     */
    private void saveListeners()
    {
        // Removes every property change listener of each table, including this one when value sync
        // is on, so the mirrored structure changes notify none of them.
        listenerGroups = new PropertyChangeListener[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            listenerGroups[i] = tables[i].getPropertyChangeListeners();
            if (listenerGroups[i] != null) {
                for (int j = 0; j < listenerGroups[i].length; j++) {
                    tables[i].removePropertyChangeListener(listenerGroups[i][j]);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getSource() instanceof Table) {
            // Events raised while cells are updating or refreshing are ignored.
            if (CellValue.isUpdating() || CellValue.isRefreshing()) {
                return;
            }

            if (isSyncEvent(evt.getPropertyName())) {
                // extract the int value from the event
                int rowCount = -1;
                int row = -1;

                if (evt.getOldValue() != null && evt.getOldValue() instanceof Number) {
                    rowCount = ((Number)evt.getOldValue()).intValue();
                }
                if (evt.getNewValue() != null && evt.getNewValue() instanceof Number) {
                    row = ((Number)evt.getNewValue()).intValue();
                }

                // After each structural change this class's own listeners are registered again
                // before the saved ones are restored, and then row-count listeners receive
                // sync_row_count.
                if ("row_deleted".equalsIgnoreCase(evt.getPropertyName())) {
                    // row deleted - make sure all tables have the same number
                    saveListeners();
                    unregisterListeners();
                    syncDeletion((Table)evt.getSource(), rowCount);
                    registerListeners();
                    restoreListeners();
                    fireRowCountChanged();
                } else if ("row_inserted".equalsIgnoreCase(evt.getPropertyName())) {
                    // row added - make sure all tables have the same number
                    saveListeners();
                    unregisterListeners();
                    syncInsertion((Table)evt.getSource(), row);
                    registerListeners();
                    restoreListeners();
                    fireRowCountChanged();
                } else if ("row_added".equalsIgnoreCase(evt.getPropertyName())) {
                    // row appended - make sure all tables have the same number
                    saveListeners();
                    unregisterListeners();
                    syncAppend((Table)evt.getSource());
                    registerListeners();
                    restoreListeners();
                    fireRowCountChanged();
                } else if ("table_scrolled".equalsIgnoreCase(evt.getPropertyName())) {
                    // Scrolling detaches only this class's own listeners; other property change
                    // listeners stay attached.
                    unregisterListeners();
                    syncScroll((Table)evt.getSource(), row);
                    registerListeners();
                } else if ("row_changed".equalsIgnoreCase(evt.getPropertyName())) {
                    // Only this class's own listeners are detached, so the copied values do not
                    // re-enter syncChange.
                    removeSyncListeners();
                    unregisterListeners();
                    syncChange((Table)evt.getSource(), rowCount, row);
                    registerListeners();
                    addSyncListeners();
                }
            }
        }
    }

    /**
     * synchronizable events must specify the sync event type.
     */
    private boolean isSyncEvent(String key)
    {
        // Structural and scroll events always count; row_changed counts only when value sync is
        // on.
        if ("row_deleted".equalsIgnoreCase(key) || "row_added".equalsIgnoreCase(key) || "row_inserted".equalsIgnoreCase(key)
            || "table_scrolled".equalsIgnoreCase(key)) {
            return true;
        }
        else if (synchronizeValues) {
            return "row_changed".equalsIgnoreCase(key);
        }

        return false;
    }

    private void syncDeletion(Table source, int row)
    {
        // Every table except the source, compared with equals, receives the same change.
        for (Table t: tables) {
            if (!source.equals(t)) {
                t.deleteRow(row);
            }
        }
    }

    private void syncInsertion(Table source, int row)
    {
        for (Table t: tables) {
            if (!source.equals(t)) {
                t.insertRow(row);
            }
        }
    }

    private void syncAppend(Table source)
    {
        for (Table t: tables) {
            if (!source.equals(t)) {
                t.addRow();
            }
        }
    }

    private void syncScroll(Table source, int scrollValue)
    {
        for (Table t: tables) {
            if (!source.equals(t)) {
                t.scrollTo(scrollValue);
            }
        }
    }

    /**
     * 
     * @param source the table belonging to the sync group where the update took place.
     * @param row active row
     * @param col active column
     */
    private void syncChange(Table source, int row, int col)
    {
        // Changes with column -1, or to a column outside the source's mapping, are dropped.
        if (col == -1 || !isMappedRow(source, col)) {
            return;
        }

        CellValue cv = source.getCell(row, col);
        if (cv == null) {
            return;
        }

        // find the 'id' of the column
        int colId = -1;
        // colId ends as the last group whose entry equals col, and it is always found because
        // isMappedRow succeeded. Example: a source map of [3, -1] and a change at column 3 give
        // colId 0, so a table mapped [1, 4] has its column 1 updated in the same row.
        int[] ptr = rowMappings.get(source);
        for (int i = 0; i < ptr.length; i++) {
            if (ptr[i] == col) {
                colId = i;
            }
        }

        for (Table t: tables) {
            // Tables with no column of that group are skipped.
            if (!source.equals(t) && rowMappings.get(t)[colId] != -1) {
                // update all values in corresponding groups.
                int[] mTable = rowMappings.get(t);
                CellValue cv2 = t.getCell(row, mTable[colId]);
                SyncGroup sp = null;
                if (valueMappings != null) {
                    SyncGroup[] valMap = valueMappings.get(t);
                    if (valMap != null) {
                        sp = valMap[colId];
                    }
                }

                // make sure mapped tables have compatible columns.
                if (cv2 == null) {
                    LOG.log(Level.WARNING, "unable to syncronize value to table '" + t.getName() + "'; row: " + row + "; col: " + col);
                } else {
                    cv2.copyValueFrom(cv);
                    if (sp != null) {
                        syncFormat(sp, cv2, cv);
                    }
                    // update the UI
                    t.notifyCellChanged(row, mTable[colId]);
                }
            }
        }
    }

    /**
     * 
     * @param sp the specification
     * @param target the target cell
     * @param source the source cell
     */
    private void syncFormat(SyncGroup sp, CellValue target, CellValue source)
    {
        // Only SyncReadOnlyState has an effect; the other modes of the group are ignored.
        for (SyncMode mode: SyncMode.values()) {
            if (sp.hasMode(mode)) {
                switch (mode) {
                case SyncReadOnlyState:
                    target.setReadOnlyState(source.getReadOnlyState());
                    break;
                default:
                }
            }
        }
    }

    private boolean isMappedRow(Table table, int rowId)
    {
        // Checks whether rowId appears among the table's mapped column indices. A null map gives
        // false.
        if (rowMappings != null) {
            int[] mappedRows = rowMappings.get(table);
            for (int i = 0; i < mappedRows.length; i++) {
                if (mappedRows[i] == rowId) {
                    return true;
                }
            }
        }
        return false;
    }

    public void fireRowCountChanged()
    {
        // Sends one sync_row_count event, with this as the source and no values, to each listener
        // when the array is set.
        if (rowCountListeners != null) {
            for (int i = 0; i < rowCountListeners.length; i++) {
                rowCountListeners[i].propertyChange(new PropertyChangeEvent(this, "sync_row_count", null, null));
            }
        }
    }
}
