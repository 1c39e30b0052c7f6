package unnamed;

import com.beltavia.app.tool.DateFormats;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a records that is stored in a {@link Table}.
 */
public class Record implements PropertyChangeListener
{
    private final static Logger logger = Logger.getLogger(Record.class.getName());

    private Table table;

    /**
     * Columns in insertion order; columnIndexes maps each lower-cased column name to its position
     * in this list, so lookups by name ignore case.
     */
    private List<CellValue> columns = new ArrayList<CellValue>();
    private Map<String, Integer> columnIndexes = new HashMap<String, Integer>();
    private int pendingIndex = -1;

    private int rowIndex = -1;

    private boolean locked = false;
    private boolean changed = false;
    private boolean enabled = false;

    private StringColumn clipboard;
    private String title = "";


    /**
     * Instantiates a new {@link Record} without columns for the specified {@link Table}.
     */
    public Record(Table table)
    {
        this.table = table;
        columns = new ArrayList<CellValue>();
        columnIndexes = new HashMap<String, Integer>();

        this.setClipboard(new StringColumn("Clipboard"));
    }

    /**
     * Creates a clone of the specified {@link Record}.
     */
    public Record(Record source)
    {
        // Each cell is rebuilt via copy() and then copyFrom(); for a StringColumn, copy() drops
        // the value and copyFrom() reapplies list mode, list index and order.
        this(source.table);

        for (CellValue cellFrom : source.columns)
        {
            CellValue cellClone = cellFrom.copy();
            cellClone.copyFrom(cellFrom);
            this.addColumn(cellClone);
        }

        // The clipboard is not a column, so its value is carried over separately.
        this.getClipboard().setEditValue(source.getClipboard().getValue());
    }

    /**
     * Sets the referenced {@link Table} to the specified instance.
     */
    void setTable(Table table)
    {
        this.table = table;
    }

    /**
     * Copies all values by their column names from another {@link Record}.
     */
    public void copyValuesFrom(Record other)
    {
        // Cells are matched by name, ignoring case. Missing names and differing types are skipped.
        // A failing cell is logged and the loop goes on with the next one.
        for (CellValue cellFrom : other.columns)
        {
            CellValue cellTo = getColumnByName(cellFrom.getName());
            if (cellTo != null)
            {
                try
                {
                    if (cellFrom.getType() == cellTo.getType())
                    {
                        cellTo.setEditValue(cellFrom.getValue());
                        cellTo.setDisplayValue(cellFrom.getDisplayValue());
                    }
                }
                catch (Throwable e)
                {
                    logger.log(Level.WARNING, "Unable to copy value.", e);
                }
            }
        }

        this.getClipboard().setEditValue(other.getClipboard().getValue());
    }

    /**
     * Sets all values by their column names from another {@link Record}.
     */
    public void setValuesFrom(Record other)
    {
        // Like copyValuesFrom, but only the edit value is set; display values stay as they are.
        for (CellValue cellFrom : other.columns)
        {
            CellValue cellTo = getColumnByName(cellFrom.getName());
            if (cellTo != null)
            {
                try
                {
                    if (cellFrom.getType() == cellTo.getType())
                    {
                        cellTo.setEditValue(cellFrom.getValue());
                    }
                }
                catch (Throwable e)
                {
                    logger.log(Level.WARNING, "Unable to set value.", e);
                }
            }
        }

        this.getClipboard().setEditValue(other.getClipboard().getValue());
    }

    private void addColumn(CellValue column)
    {
        this.columns.add(column);

        // With a duplicate name, the index now points to the newest column. The older one stays in
        // the list but can no longer be found by name.
        Integer oldValue = this.columnIndexes.put(column.getName().toLowerCase(), new Integer(this.columns.indexOf(column)));
        if (oldValue != null)
        {
            logger.warning(this.table.getName() + " already contained " + column);
        }

        // Registers this record so that cell changes reach propertyChange and from there the
        // table.
        column.bindValueListener(this);
        column.bindEditListener(this);
        column.bindStateListener(this);
        column.bindRenderListener(this);
    }

    @Override
    public Object clone()
    {
        Record record = new Record(this);
        // The copy constructor has already cloned the cells; this also sets their edit values by
        // name from the source.
        record.setValuesFrom(this);

        return record;
    }

    /**
     * Returns the {@linkplain CellValue value} for the columnName specified as {@link ColumnNamed}.
     */
    public CellValue getColumn(ColumnNamed columnName)
    {
        return getColumnByName(columnName.getName());
    }

    /**
     * Returns the {@linkplain CellValue value} for the specified columnName.
     */
    public CellValue getColumnByName(String columnName)
    {
        // A null name throws NullPointerException; an unknown name returns null.
        Integer index = columnIndexes.get(columnName.toLowerCase());
        if (index != null)
        {
            return columns.get(index);
        }
        return null;
    }

    /**
     * Returns the {@linkplain CellValue value} of the column with the specified name, or null.
     */
    public CellValue getCell(String columnName)
    {
        return getColumnByName(columnName);
    }

    /**
     * Returns the clipboard text as a text cell; what is written to that cell goes to the
     * clipboard of this record.
     */
    public TextCell getTextCell()
    {
        final TextCell text = new TextCell("Clipboard", getClipboard().getTextOrEmpty());
        text.addListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                getClipboard().setRawText(text.getText());
            }
        });
        return text;
    }

    /**
     * Returns the {@link CellValue} at the specified index.
     */
    public CellValue getColumnAt(int index)
    {
        // An index outside 0..size-1 throws IndexOutOfBoundsException rather than returning null.
        return columns.get(index);
    }

    /**
     * Releases all columns and clears internal links.
     */
    void clear()
    {
        for (CellValue column : columns)
        {
            column.release();
        }

        // After clear() both collections and the table are null, so any later call that uses them
        // throws NullPointerException.
        this.columns.clear();
        this.columnIndexes.clear();

        this.columns = null;
        this.columnIndexes = null;

        this.table = null;
    }

    /**
     * Returns whether the {@link Record} is locked.
     */
    boolean isLocked()
    {
        return locked;
    }

    /**
     * Sets whether the {@link Record} is locked with the specified value.
     */
    void setLocked(boolean locked)
    {
        this.locked = locked;

        // The lock is pushed down to every cell, so cells follow the record's state.
        for (CellValue cell : this.columns)
        {
            cell.setLocked(locked);
        }
    }

    /**
     * Returns whether the {@link Record} has changes.
     */
    boolean isChanged()
    {
        return changed;
    }

    /**
     * Sets whether the {@link Record} has changes with the specified value.
     */
    void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    /**
     * Returns whether the {@link Record} has any incomplete columnName values.
     */
    boolean hasIncompleteColumn()
    {
        for (CellValue column : columns)
        {
            if (!column.isFilled())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the {@link Record} can be edited.
     */
    boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Sets whether the {@link Record} can be edited with the specified value.
     */
    void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Inserts a new columnName with the specified columnName definition.
     */
    void addColumnOfType(byte type, String columnName)
    {
        CellValue value = this.createColumn(type, columnName);
        if (value != null)
        {
            this.addColumn(value);
        }
        else
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Column value cannot be null."));
        }
    }

    CellValue createColumn(byte type, String columnName)
    {
        CellValue value = null;
        // Type codes map to cell classes: 3 and 8 both give a StringColumn, with 8 in list mode; 2
        // and 10 both give a DoubleColumn. Unknown codes log and return null.
        switch (type)
        {
            case 1:
                value = new IntColumn(columnName);
                break;

            case 2:
                value = new DoubleColumn(columnName);
                break;

            case 10:
                value = new DoubleColumn(columnName, true);
                break;

            case 3:
                value = new StringColumn(columnName);
                break;

            case 8:
                value = new StringColumn(columnName, true);
                break;

            case 5:
                value = new BoundValueModel(columnName);
                break;

            case 4:
                value = new AmountValue(columnName);
                break;

            case 9:
                value = new LabelColumn(columnName);
                break;

            default:
                logger.log(Level.SEVERE,
                        "Unexpected.",
                        new Exception("Unsupported value type." + type));
                break;
        }
        return value;
    }

    /**
     * Sets the row index within the table that this record is placed at to the specified value.
     */
    void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;

        // Cells keep their own copy of the row index, so it must be set through here to stay
        // consistent.
        for (CellValue column : columns)
        {
            column.setRowIndex(rowIndex);
        }
    }

    /**
     * Returns the number of columnName within this record.
     */
    int getColumnCount()
    {
        return columns.size();
    }

    /**
     * Writes the record to the specified stream.
     */
    public void writeTo(DataOutputStream stream) throws IOException
    {
        // The payload is built in memory first so its length can be written ahead of it. For
        // example, a 40-byte payload is written as a 4-byte length of 40 followed by the 40 bytes,
        // 44 bytes in all.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Payload layout: int column count, then per cell a type byte and the cell's own data,
        // then the title as UTF.
        dos.writeInt(columns.size());
        for (CellValue cell : columns)
        {
            dos.writeByte(cell.getType());
            cell.writeCell(dos);
        }
        dos.writeUTF(this.getTitle());

        dos.flush();
        // Closing a stream over a ByteArrayOutputStream leaves the buffer readable, so
        // toByteArray() still works.
        dos.close();
        dos = null;

        byte[] bytes = baos.toByteArray();
        stream.writeInt(bytes.length);

        stream.write(bytes);
        stream.flush();
    }

    /**
     * Reads the record from the specified stream.
     */
    public void readFrom(DataInputStream stream, boolean readout)
    {
        // Expects the stream to be positioned at the column count, with no length prefix in front;
        // the title is not read here.
        this.columns.clear();
        this.columnIndexes.clear();

        try
        {
            int count = stream.readInt();

            for (int i = 0; i < count; i++)
            {
                byte type = stream.readByte();

                // Cells start with an empty name; addColumn keys the index by whatever name the
                // cell reports after readCell.
                CellValue cell = createColumn(type, "");
                if (cell != null)
                {
                    cell.readCell(stream);

                    this.addColumn(cell);

                    cell.bindDataListener(this);
                    cell.bindEditListener(this);

                    if (readout)
                    {
                        cell.bindLayoutListener(this);
                        cell.bindRenderListener(this);
                    }
                }
            }
        }
        catch (IOException e)
        {
            // end of stream
        }
    }

    /**
     * Reads the record from the specified stream.
     */
    public void readFromBuffered(DataInputStream stream, boolean readout) throws IOException
    {
        this.columns.clear();
        this.columnIndexes.clear();

        // The whole record is read into a buffer first, so cells are parsed from it and cannot
        // consume bytes of the next record.
        byte[] bytes = new byte[stream.readInt()];
        stream.readFully(bytes);

        DataInputStream replicator = new DataInputStream(new ByteArrayInputStream(bytes));
        try
        {
            int count = replicator.readInt();

            for (int i = 0; i < count; i++)
            {
                byte type = replicator.readByte();

                CellValue cell = createColumn(type, "");
                if (cell != null)
                {
                    cell.readCell(replicator);

                    this.addColumn(cell);

                    cell.bindDataListener(this);
                    cell.bindEditListener(this);

                    if (readout)
                    {
                        cell.bindLayoutListener(this);
                        cell.bindRenderListener(this);
                    }
                }
            }

            // The title comes last, matching the order used by writeTo.
            this.setTitle(replicator.readUTF());
        }
        catch (IOException e)
        {
            // end of stream
        }

        replicator.close();
        replicator = null;
    }

    /**
     * Returns whether all considered columns of this record are empty.
     */
    public boolean allRequiredFilled(boolean ignoreAmounts)
    {
        // Returns false at the first considered cell that holds a value. Labels, optional list
        // values, excluded columns and, if requested, amounts are not considered. A record without
        // columns gives true.
        for (CellValue cell : this.columns)
        {
            if (cell instanceof LabelColumn)
            {
                // ignore labels
                continue;
            }
            if (cell instanceof StringColumn)
            {
                StringColumn text = (StringColumn) cell;
                if (text.isListMode() && ColumnRules.isOptionalListValue(text))
                {
                    // ignore certain values that allow to be skipped
                    continue;
                }
            }

            if (!isNotExcluded(cell))
            {
                continue;
            }
            if (cell instanceof AmountValue && ignoreAmounts)
            {
                continue;
            }
            if (cell.isEmpty())
            {
                continue;
            }
            return false;
        }

        return true;
    }

    private boolean isNotExcluded(CellValue cell)
    {
        // Needs a table. A null exclusion list means nothing is excluded; names are compared
        // ignoring case.
        List<String> excludes = this.table.getExcludedColumns();
        if (excludes == null)
        {
            return true;
        }

        for (String name : excludes)
        {
            if (name.equalsIgnoreCase(cell.getName()))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        int columnIndex = -1;

        if (event.getSource() instanceof CellValue)
        {
            // Stays -1 when the event did not come from a cell, or when the cell's name is not
            // indexed.
            columnIndex = indexOf((CellValue) event.getSource());
        }
        // Records without a row index are not yet placed in the table, so no row notification is
        // sent.
        if (!this.isUnassigned())
        {
            this.table.notifyRowChanged(this.rowIndex, columnIndex);
        }
    }

    /*
     * Returns whether an applicable column is empty or incomplete
     * while the record is not entirely empty.
     */
    boolean hasPendingChanges(boolean ignoreAmounts)
    {
        // True only if some applicable cell is empty or incomplete while at least one considered
        // column holds a value. Amount cells always count toward the second test, regardless of
        // ignoreAmounts.
        boolean changed = false;
        for (CellValue cell : columns)
        {
            if (cell instanceof AmountValue && ignoreAmounts)
            {
                continue;
            }

            if (cell.isApplicable() && isExempt(cell))
            {
                changed = true;
                break;
            }
        }
        if (changed)
        {
            return !allRequiredFilled(false);
        }

        return false;
    }

    CellValue findFirstUnfilled(boolean ignoreAmounts)
    {
        // Returns the first matching cell in column order, or null if every applicable cell is
        // filled.
        for (CellValue cell : columns)
        {
            if (cell instanceof AmountValue && ignoreAmounts)
            {
                continue;
            }
            if (cell.isApplicable() && isExempt(cell))
            {
                return cell;
            }
        }
        return null;
    }

    private static boolean isExempt(CellValue cell)
    {
        // Empty cells always count, and a non-empty StringColumn counts while ColumnRules does not
        // see it as complete.
        if (cell.isEmpty())
        {
            return true;
        }
        if (cell instanceof StringColumn)
        {
            return !ColumnRules.isComplete((StringColumn) cell);
        }
        return false;
    }

    /**
     * Filters this record
     */
    void applyFilter(boolean filtered)
    {
        for (CellValue cell : this.columns)
        {
            // A cell is marked filtered only when filtering is on and the table reports its column
            // as available; otherwise the flag is cleared.
            cell.setFiltered(this.table.isAvailable(cell.getName()) && filtered);
        }
    }

    /**
     * Returns whether any column of this record that is not shown in the specified layout
     * holds a value.
     */
    boolean hasHiddenInformation(Map<String, Boolean> layout)
    {
        try
        {
            for (CellValue cell : this.columns)
            {
                // The lookup is by exact name. A name missing from layout counts as not shown.
                if (Boolean.TRUE.equals(layout.get(cell.getName())) || cell.isExcluded())
                {
                    continue;
                }
                if (!this.isNotExcluded(cell))
                {
                    continue;
                }
                if (cell.isEmpty())
                {
                    continue;
                }
                if (cell instanceof StringColumn)
                {
                    StringColumn text = (StringColumn) cell;
                    if (text.isListMode() && ColumnRules.isOptionalListValue(text))
                    {
                        // ignore certain values that allow to be skipped
                        continue;
                    }
                }

                if (cell instanceof LabelColumn)
                {
                    continue;
                }
                return true;
            }
        }
        catch (Throwable t)
        {
            logger.log(Level.WARNING, "Failed to aswer 'hasHiddenInformation'.", t);
        }
        return false;
    }

    /**
     * Sets all columns of this records to be skippable with the specified value.
     */
    void setAllSkippable(boolean skippable)
    {
        for (CellValue value : columns)
        {
            value.setSkippable(skippable);
        }
    }

    /**
     * Returns whether the columns of the given record can take the columns of this record.
     */
    boolean matchesColumns(Record other)
    {
        // Columns are compared by position, not by name; each source cell must accept the target
        // cell's type.
        if (this.columns.size() != other.columns.size())
        {
            return false;
        }

        for (int i = 0; i < this.columns.size(); i++)
        {
            CellValue source = getColumnAt(i);
            CellValue target = other.getColumnAt(i);

            if (target != null && source.supportsType(target.getType()))
            {
                continue;
            }
            return false;
        }

        return true;
    }

    /**
     * Reloads all columns.
     */
    void refreshAll()
    {
        try
        {
            // The first failing reload ends the loop silently, so later cells are not reloaded.
            for (CellValue cell : columns)
            {
                cell.reload();
            }
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Copies all barcode IDs from another {@link Record}.
     */
    public void copyBarcodeIds(Record other)
    {
        for (CellValue cellFrom : other.columns)
        {
            try
            {
                // The target takes the source's barcode id as its value and then gets a fresh id
                // from the table. A name missing here gives a null target, which is logged per
                // cell.
                CellValue cellTo = getColumnByName(cellFrom.getName());
                cellTo.setValue(cellFrom.getBarcodeId());
                cellTo.setBarcodeId(table.nextBarcodeId());
            }
            catch (Exception e)
            {
                logger.log(Level.WARNING, "Unable to propagate barcode id.", e);
            }
        }
    }

    /**
     * Returns the columns.
     */
    public List<CellValue> getColumns()
    {
        // Read-only view that still reflects later changes to the columns.
        return Collections.unmodifiableList(columns);
    }

    private int indexOf(CellValue column)
    {
        try
        {
            return columnIndexes.get(column.getName().toLowerCase()).intValue();
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Unexpected.", new Exception("Failed to identify column index."));
            return -1;
        }
    }

    /**
     * Adds the specified {@link PropertyChangeListener} to the internal column instance.
     * The listener will be notified of changes of the specified column.
     */
    void addListener(String columnName, PropertyChangeListener listener)
    {
        // A blank name is only logged; an unknown name then fails with NullPointerException at the
        // first bind.
        if (!DateFormats.hasText(columnName))
        {
            logger.info("debug: " + columnName);
        }

        CellValue column = getColumnByName(columnName);
        column.bindValueListener(listener);
        column.bindEditListener(listener);
        column.bindStateListener(listener);
        column.bindRenderListener(listener);
    }

    /**
     * Removes the specified {@link PropertyChangeListener} from the changes of the internal
     * column instance that {@link #addListener} bound it to.
     */
    void removeListener(String columnName, PropertyChangeListener listener)
    {
        CellValue column = getColumnByName(columnName);
        column.removeValueListener(listener);
        column.removeEditListener(listener);
        column.removeStateListener(listener);
        column.removeRenderListener(listener);
    }

    /**
     * Returns the name of the column at the specified index
     */
    public String getColumnName(int column)
    {
        // Linear scan over the index. Returns null for a position that no name points to.
        for (Map.Entry<String, Integer> entry : this.columnIndexes.entrySet())
        {
            if (entry.getValue().intValue() != column)
            {
                continue;
            }

            return this.columns.get(column).getName();
        }

        return null;
    }

    /**
     * Returns the index of the column with the specified name,
     * or -1 if there is no such column.
     */
    public int getColumnIndex(String columnName)
    {
        // Same result as a lower-cased map lookup, but returns -1 for an unknown name instead of
        // null.
        for (Map.Entry<String, Integer> entry : this.columnIndexes.entrySet())
        {
            if (!entry.getKey().equalsIgnoreCase(columnName))
            {
                continue;
            }

            return entry.getValue().intValue();
        }

        return -1;
    }

    /**
     * Sets an integer value at the specified column of this record.
     */
    void setIntValue(int column, int value)
    {
        CellValue cell = getColumnAt(column);

        if (cell == null)
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Column does not exist."));
            return;
        }
        // A wrong cell type is logged and the value is dropped, leaving the cell unchanged.
        if (!(cell instanceof IntColumn))
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Wrong data type."));
            return;
        }

        ((IntColumn) cell).setNumber(value);
    }

    /**
     * Sets a double value at the specified column of this record.
     */
    void setDoubleValue(int column, double value)
    {
        CellValue cell = getColumnAt(column);

        if (cell == null)
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Column does not exist."));
            return;
        }
        if (!(cell instanceof DoubleColumn))
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Wrong data type."));
            return;
        }

        ((DoubleColumn) cell).setNumber(value);
    }

    /**
     * Sets the boolean value at the specified column of this record.
     */
    void setBooleanValue(int column, boolean value)
    {
        CellValue cell = getColumnAt(column);

        if (cell == null)
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Column does not exist."));
            return;
        }
        // Boolean values are applied only to AmountValue cells, as their checked state.
        if (!(cell instanceof AmountValue))
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Wrong data type."));
            return;
        }

        ((AmountValue) cell).setChecked(value);
    }

    /**
     * Sets a string value at the specified column of this record.
     */
    void setStringValue(int column, String value)
    {
        CellValue cell = getColumnAt(column);

        if (cell == null)
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Column does not exist."));
            return;
        }
        // String values are accepted by text, label and double cells; each converts the value
        // through setEditValue.
        if (!(cell instanceof StringColumn)
                && !(cell instanceof LabelColumn)
                && !(cell instanceof DoubleColumn))
        {
            logger.log(Level.SEVERE, "Unexpected.", new Exception("Failed to set value " +
                                                                  "at column " +
                                                                  column +
                                                                  ". " +
                                                                  "Wrong data type."));
            return;
        }

        cell.setEditValue((Object) value);
    }

    /**
     * Returns whether this record has not been assigned a row index.
     */
    public boolean isUnassigned()
    {
        // -1 is the initial value and means no row index has been set yet.
        return (rowIndex == -1);
    }

    public StringColumn getClipboard()
    {
        return clipboard;
    }

    public void setClipboard(StringColumn clipboard)
    {
        this.clipboard = clipboard;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        // A null or blank title is stored as "", so writeUTF never receives null.
        if (DateFormats.hasText(title))
        {
            this.title = title;
        }
        else
        {
            this.title = "";
        }
    }
}
