package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A table value (type code 6): its columns (defined by {@link RecordData}), its rows (one
 * {@link Record} each) and its {@link RowList} describing totals and listings.
 * <p>
 * Events, all with this table as source:
 * row listeners get "row_added" / "row_inserted" (new value: row), "row_will_be_deleted" (old: row,
 * new: table name), "row_deleted" (old: row) and "row_prepare_to_clipboard" (old: row);
 * row change listeners get the same plus "row_changed" (old: row, new: column);
 * property change listeners get "row_changed"; row count listeners get added, inserted and deleted;
 * column listeners get "column_changed" (old: row, new: column, -1 for a whole row);
 * control listeners get "table_scroll" (new: row) or "table_refresh";
 * the plain listeners get the value updates of row additions and removals and "table_scrolled".
 */
public class Table extends CellValue
{
	public static final String ROW_ADDED = "row_added";
	public static final String ROW_INSERTED = "row_inserted";
	public static final String ROW_DELETED = "row_deleted";
	public static final String ROW_WILL_BE_DELETED = "row_will_be_deleted";
	public static final String ROW_CHANGED = "row_changed";
	public static final String ROW_PREPARE_TO_CLIPBOARD = "row_prepare_to_clipboard";
	public static final String COLUMN_CHANGED = "column_changed";
	public static final String TABLE_SCROLLED = "table_scrolled";

	/** Above zero while a table loads or copies its rows as a whole. */
	private static int batchUpdate = 0;
	private static boolean rowLimitEnabled = true;

	private RecordData[] columns = new RecordData[0];
	private final List<Record> rows = new ArrayList<Record>();
	private RowList rowList = null;
	private final Map<String, Transform> transforms = new HashMap<String, Transform>();
	private final Set<String> computedColumns = new HashSet<String>();
	private final Map<Integer, Integer> columnTypes = new HashMap<Integer, Integer>();
	private final Map<Integer, Transform> limits = new HashMap<Integer, Transform>();
	private final Set<Integer> updatingRows = new HashSet<Integer>();

	private final List<PropertyChangeListener> rowListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final List<PropertyChangeListener> rowChangeListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final List<PropertyChangeListener> rowCountListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final List<PropertyChangeListener> valueListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final List<PropertyChangeListener> controlListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final List<PropertyChangeListener> allColumnListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	private final Map<Integer, List<PropertyChangeListener>> columnListeners = new HashMap<Integer, List<PropertyChangeListener>>();

	private Table previousValue = null;
	private String note = "";
	private boolean active = true;
	private boolean fixedRows = false;
	private int minRows = -1;
	private int visibleRowCount = -1;
	private int initialRowCount = 0;
	private int firstVisibleRow = 0;
	private int currentRow = 0;
	private boolean scrolling = false;
	/** Null while the form says nothing about adding and removing rows. */
	private Boolean rowChangeAllowed = null;
	private boolean rowsCalculated = false;
	private boolean dialogEditable = false;
	private String dialogText = "";
	private boolean infoVisible = true;
	private boolean synchronizedRows = false;
	private int autoFill = 0;
	private int barcodeCounter = 0;
	private int rowsPerPage = -1;
	private final TextCell trackingCode = new TextCell("trackingCode");
	private final Metadata metadata = new Metadata();
	private final PrintMapping printMapping = new PrintMapping();

	public Table(String name)
	{
		super((byte) 6, name);
	}

	/** A copy with the same columns, settings and row values. */
	public Table(Table source)
	{
		super(source);
		this.columns = source.columns;
		this.rowList = source.rowList;
		this.transforms.putAll(source.transforms);
		this.computedColumns.addAll(source.computedColumns);
		this.columnTypes.putAll(source.columnTypes);
		this.limits.putAll(source.limits);
		this.note = source.note;
		this.active = source.active;
		this.fixedRows = source.fixedRows;
		this.minRows = source.minRows;
		this.visibleRowCount = source.visibleRowCount;
		this.initialRowCount = source.initialRowCount;
		this.rowChangeAllowed = source.rowChangeAllowed;
		this.rowsCalculated = source.rowsCalculated;
		this.previousValue = source.previousValue;
		for (Record record : source.rows)
		{
			Record copy = new Record(record);
			copy.setTable(this);
			rows.add(copy);
		}
		renumber(0);
	}

	public static boolean isBatchUpdate()
	{
		return batchUpdate > 0;
	}

	public static boolean isRowLimitEnabled()
	{
		return rowLimitEnabled;
	}

	public static void setRowLimitEnabled(boolean enabled)
	{
		rowLimitEnabled = enabled;
	}

	// ---- value

	@Override
	public Object clone()
	{
		return new Table(this);
	}

	/** A table with the same columns and no rows. */
	@Override
	public CellValue copy()
	{
		Table copy = new Table(getName());
		copy.defineColumns(columns, true);
		copy.rowList = rowList;
		return copy;
	}

	/** The number of rows holding data. */
	@Override
	public Object getValue()
	{
		return Integer.valueOf(getDataRowCount());
	}

	/** Takes the rows of another table; null removes the rows. */
	@Override
	public void setValue(Object value)
	{
		if (value instanceof Table)
		{
			clearRows();
			copyDataFrom((Table) value);
		}
		else if (value == null)
		{
			clearRows();
		}
	}

	@Override
	public boolean isEmpty()
	{
		return getDataRowCount() == 0;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public void clearValue()
	{
		clearRows();
	}

	/** Empties all rows, keeping them. */
	public void reset()
	{
		for (int i = 0; i < rows.size(); i++)
		{
			clearRow(i);
		}
	}

	@Override
	public void release()
	{
		super.release();
		for (Record record : rows)
		{
			record.clear();
		}
		rows.clear();
		columns = new RecordData[0];
		rowListeners.clear();
		rowChangeListeners.clear();
		rowCountListeners.clear();
		valueListeners.clear();
		controlListeners.clear();
		allColumnListeners.clear();
		columnListeners.clear();
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = (note == null) ? "" : note;
	}

	public Table getPreviousValue()
	{
		return previousValue;
	}

	/** Last year's table, shown on request instead of this one. */
	public void setPreviousValue(Table previous)
	{
		this.previousValue = previous;
	}

	public void setEditable(boolean editable)
	{
		setReadOnly(!editable);
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/** Columns are defined and the table is active, so its totals count. */
	public boolean isAvailable()
	{
		return columns.length > 0 && active;
	}

	/** The column exists and may be edited. */
	public boolean isAvailable(String column)
	{
		return isColumnEnabled(getColumnIndex(column));
	}

	public void onBound()
	{
		setBound(true);
		while (rows.size() < minRows)
		{
			addRow();
		}
	}

	/** Tells the listeners that a control now shows this table. */
	public void notifyAttached()
	{
		listeners.firePropertyChange("table_attached", null, this);
	}

	// ---- columns

	/**
	 * Sets the columns; with clear the rows are dropped, else each row gets the new columns with
	 * the values of its columns of the same name.
	 */
	public void defineColumns(RecordData[] definitions, boolean clear)
	{
		List<Record> old = new ArrayList<Record>(rows);
		this.columns = definitions.clone();
		rows.clear();
		if (!clear)
		{
			for (Record record : old)
			{
				Record row = createRecord();
				row.copyValuesFrom(record);
				rows.add(row);
			}
		}
		for (Record record : old)
		{
			record.clear();
		}
		renumber(0);
		fireStructureChanged();
	}

	/** Same column codes and types, in the same order. */
	public boolean matches(RecordData[] definitions)
	{
		if (definitions.length != columns.length)
		{
			return false;
		}
		for (int i = 0; i < columns.length; i++)
		{
			if (!columns[i].getCode().equalsIgnoreCase(definitions[i].getCode())
					|| columns[i].getType() != definitions[i].getType())
			{
				return false;
			}
		}
		return true;
	}

	public boolean hasSameStructure(Table other)
	{
		return matches(other.columns);
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	/** Index of the column with that code, ignoring case, or -1. */
	public int getColumnIndex(String name)
	{
		if (name == null)
		{
			return -1;
		}
		for (int i = 0; i < columns.length; i++)
		{
			if (name.equalsIgnoreCase(columns[i].getCode()))
			{
				return i;
			}
		}
		return -1;
	}

	public int getColumnIndex(ColumnDescriptor column)
	{
		return columnOf(column);
	}

	/**
	 * The index of the column a key names. A table without that column takes it on at the end,
	 * in every row: the keys of a table made without a form definition name its columns.
	 */
	private int columnOf(ColumnNamed column)
	{
		int index = getColumnIndex(column.getName());
		if (index == -1 && column instanceof ColumnDescriptor)
		{
			RecordData definition = new RecordData();
			definition.setCode(column.getName());
			definition.setLabel(column.getName());
			definition.setType(((ColumnDescriptor) column).getType());
			// a width: the form page shows the column, so its values count when a row is checked
			definition.setAmount(1d);
			RecordData[] extended = Arrays.copyOf(columns, columns.length + 1);
			extended[columns.length] = definition;
			columns = extended;
			for (Record record : rows)
			{
				record.addColumnOfType(definition.getType(), definition.getCode());
			}
			// The rows and their cells stay: no structure change is announced.
			index = columns.length - 1;
		}
		return index;
	}

	public int indexOfColumn(String name)
	{
		return getColumnIndex(name);
	}

	/**
	 * The column that shows in the control or element with the given id: the column of that
	 * code, else of the id's last part after a dot; null without such a column.
	 */
	public String getColumnId(String controlId)
	{
		if (controlId == null)
		{
			return null;
		}
		int index = getColumnIndex(controlId);
		if (index == -1)
		{
			index = getColumnIndex(controlId.substring(controlId.lastIndexOf('.') + 1));
		}
		return (index == -1) ? null : columns[index].getCode();
	}

	public String resolveName(String elementName)
	{
		return getColumnId(elementName);
	}

	/** Sets the value type the control of a column shows; decimal cells of that column take it as their format. */
	public void setColumnType(int column, int type)
	{
		if (column < 0 || column >= columns.length)
		{
			return;
		}
		columnTypes.put(column, type);
		for (Record record : rows)
		{
			applyColumnType(record, column);
		}
	}

	private void applyColumnType(Record record, int column)
	{
		CellValue cell = record.getColumnAt(column);
		if (cell instanceof DoubleColumn)
		{
			((DoubleColumn) cell).setFormatType(columnTypes.get(column));
		}
	}

	/** Marks a column as calculated: its cells cannot be edited. */
	public void setColumnComputed(ColumnNamed column, boolean computed)
	{
		int index = columnOf(column);
		if (index == -1)
		{
			return;
		}
		if (computed)
		{
			computedColumns.add(columns[index].getCode().toLowerCase());
		}
		else
		{
			computedColumns.remove(columns[index].getCode().toLowerCase());
		}
		for (Record record : rows)
		{
			record.getColumnAt(index).setReadOnly(computed);
		}
	}

	/** Index of the column, or -1. */
	public int getColumn(ColumnNamed column)
	{
		return columnOf(column);
	}

	/** Keeps the cells of the column within the limit (it converts each value), now and after each change. */
	public void setColumnLimit(ColumnNamed column, Transform limit)
	{
		int index = columnOf(column);
		if (index == -1)
		{
			return;
		}
		limits.put(index, limit);
		for (Record record : rows)
		{
			limit.apply(record.getColumnAt(index));
		}
	}

	public boolean isColumnLocked(int column)
	{
		return column >= 0 && column < columns.length
				&& computedColumns.contains(columns[column].getCode().toLowerCase());
	}

	public boolean isColumnEnabled(int column)
	{
		return column >= 0 && column < columns.length && !isColumnLocked(column);
	}

	/** Names of the columns not shown (no width); they do not count when a row is checked. */
	public List<String> getExcludedColumns()
	{
		List<String> names = new ArrayList<String>();
		for (RecordData column : columns)
		{
			if (column.getAmount() <= 0d)
			{
				names.add(column.getCode());
			}
		}
		return names.isEmpty() ? null : names;
	}

	/**
	 * While rows are calculated, the input columns (those not calculated) whose change the
	 * controls must report at once; null otherwise.
	 */
	public List<ColumnDescriptor> getListenerColumns()
	{
		if (!rowsCalculated)
		{
			return null;
		}
		Schema schema = new Schema(getName());
		List<ColumnDescriptor> result = new ArrayList<ColumnDescriptor>();
		for (int i = 0; i < columns.length; i++)
		{
			if (!isColumnLocked(i))
			{
				result.add(new ColumnKey<CellValue>(schema, columns[i].getCode(), columns[i].getType(),
						CellValue.class, columns[i].getLabel()));
			}
		}
		return result;
	}

	public void setRowsCalculated(boolean calculated)
	{
		this.rowsCalculated = calculated;
	}

	/** Registers the conversion applied to the total of the column with that code. */
	public void addTransform(String columnCode, Transform transform)
	{
		transforms.put(columnCode.toLowerCase(), transform);
	}

	public Transform getColumnSource(int column)
	{
		if (column < 0 || column >= columns.length)
		{
			return null;
		}
		return transforms.get(columns[column].getCode().toLowerCase());
	}

	// ---- row list

	public RowList getRowList()
	{
		return rowList;
	}

	public void addRowList(RowList list)
	{
		this.rowList = list;
	}

	public void addTable(SavedTable list)
	{
		addRowList(list);
	}

	public RowList getTotals()
	{
		return rowList;
	}

	public void setTotals(RowList totals)
	{
		this.rowList = totals;
	}

	public RowList getRows()
	{
		return rowList;
	}

	// ---- cells

	public CellValue getCell(int row, int column)
	{
		if (row < 0 || row >= rows.size() || column < 0 || column >= columns.length)
		{
			return null;
		}
		return rows.get(row).getColumnAt(column);
	}

	public CellValue getCell(int row, String column)
	{
		return getCell(row, getColumnIndex(column));
	}

	public CellValue getCell(int row, ColumnNamed column)
	{
		return getCell(row, columnOf(column));
	}

	@SuppressWarnings("unchecked")
	public <T> T getCell(int row, ColumnKey<T> column)
	{
		return (T) getCell(row, columnOf(column));
	}

	@SuppressWarnings("unchecked")
	public <T> T cell(int row, ColumnKey<T> column)
	{
		return (T) getCell(row, columnOf(column));
	}

	/** Sets the value of a cell; a cell outside the table is ignored. */
	public void setCell(int row, ColumnNamed column, Object value)
	{
		CellValue cell = getCell(row, column);
		if (cell != null)
		{
			cell.setValue(value);
		}
	}

	public CellValue cellAt(int row, int column)
	{
		return getCell(row, column);
	}

	/** Next number for the barcode ids of this table's cells. */
	public int nextBarcodeId()
	{
		return ++barcodeCounter;
	}

	// ---- rows

	public int getRowCount()
	{
		return rows.size();
	}

	public int rowCount()
	{
		return rows.size();
	}

	public Record getRow(int row)
	{
		return rows.get(row);
	}

	/** Number of rows holding data. */
	public int getDataRowCount()
	{
		int count = 0;
		for (int i = 0; i < rows.size(); i++)
		{
			if (!isRowEmpty(i, false))
			{
				count++;
			}
		}
		return count;
	}

	public boolean hasData()
	{
		return getDataRowCount() > 0;
	}

	/** True when a row holds data. */
	public boolean hasRows()
	{
		return hasData();
	}

	/** True when an entry (row) holds data. */
	public boolean hasEntries()
	{
		return hasData();
	}

	/** The first cells of the rows as (name, text) items, e.g. a cost table's caption and costs. */
	public Values getValues()
	{
		return new Values();
	}

	public final class Values
	{
		public Map.Entry<String, String> getItem(int row)
		{
			CellValue cell = getCell(row, 0);
			return new AbstractMap.SimpleImmutableEntry<String, String>(cell.getName(), cell.getTextOrEmpty());
		}
	}

	/** Tracking code and label of this table in the barcode data. */
	public Metadata getMetadata()
	{
		return metadata;
	}

	/** The text field holding the tracking code, e.g. "030yy03NE201C". */
	public TextCell getFieldBinding()
	{
		return trackingCode;
	}

	/** Fixed print positions of the columns. */
	public PrintMapping getPrintMapping()
	{
		return printMapping;
	}

	public final class Metadata
	{
		private String label = "";

		public String getTrackingCode()
		{
			return trackingCode.getText();
		}

		public void setTrackingCode(String code)
		{
			trackingCode.setText(code);
		}

		public String getLabel()
		{
			return label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}
	}

	public int getListSize()
	{
		return getDataRowCount();
	}

	/** Number of rows up to the last one holding data. */
	public int getUsedRowCount()
	{
		for (int i = rows.size() - 1; i >= 0; i--)
		{
			if (!isRowEmpty(i, false))
			{
				return i + 1;
			}
		}
		return 0;
	}

	/** Rows the filter accepts. */
	public int countRows(RowFilter filter)
	{
		int count = 0;
		for (int i = 0; i < rows.size(); i++)
		{
			if (filter == null || filter.accepts(this, i))
			{
				count++;
			}
		}
		return count;
	}

	/** Appends a row, unless the row limit is reached; returns the new row or null. */
	public Record appendRow()
	{
		int limit = getRowLimit();
		if (rowLimitEnabled && limit != -1 && rows.size() >= limit)
		{
			return null;
		}
		return addRow();
	}

	/** Appends a row. */
	public Record addRow()
	{
		Record record = createRecord();
		rows.add(record);
		renumber(rows.size() - 1);
		active = true;
		fireRowEvent(ROW_ADDED, null, rows.size() - 1);
		return record;
	}

	public Record insertRow(int index)
	{
		int at = Math.max(0, Math.min(index, rows.size()));
		Record record = createRecord();
		rows.add(at, record);
		renumber(at);
		active = true;
		fireRowEvent(ROW_INSERTED, null, at);
		return record;
	}

	/** Deletes the row; an index outside the rows is ignored. */
	public void deleteRow(int index)
	{
		if (index < 0 || index >= rows.size())
		{
			return;
		}
		fireRowEvent(ROW_WILL_BE_DELETED, index, getName());
		Record record = rows.remove(index);
		record.clear();
		renumber(index);
		fireRowEvent(ROW_DELETED, index, null);
	}

	public void removeRow(int index)
	{
		deleteRow(index);
	}

	/** Empties the cells of the row, keeping the row. */
	public void clearRow(int index)
	{
		if (index < 0 || index >= rows.size())
		{
			return;
		}
		for (CellValue cell : rows.get(index).getColumns())
		{
			cell.clearValue();
		}
	}

	/** Removes the rows down to the minimum and empties the rest. */
	public void clearRows()
	{
		batchUpdate++;
		try
		{
			for (int i = rows.size() - 1; i >= Math.max(0, minRows); i--)
			{
				deleteRow(i);
			}
			reset();
		}
		finally
		{
			batchUpdate--;
		}
	}

	/** Appends copies of the rows of the source, taking the values of its columns of the same name. */
	public void copyDataFrom(Table source)
	{
		batchUpdate++;
		try
		{
			for (Record record : source.rows)
			{
				Record row = createRecord();
				row.copyValuesFrom(record);
				rows.add(row);
			}
			renumber(0);
			initialRowCount = rows.size();
		}
		finally
		{
			batchUpdate--;
		}
		fireStructureChanged();
	}

	/**
	 * Takes the values of the map whose key is the id of a cell ("table/row/column/name");
	 * missing rows are appended.
	 */
	public void applyMappedValues(Map<String, String> values)
	{
		String prefix = getName() + "/";
		batchUpdate++;
		try
		{
			for (Map.Entry<String, String> entry : values.entrySet())
			{
				if (entry.getValue() == null || !entry.getKey().startsWith(prefix))
				{
					continue;
				}
				String[] parts = entry.getKey().substring(prefix.length()).split("/");
				try
				{
					int row = Integer.parseInt(parts[0]);
					int column = Integer.parseInt(parts[1]);
					while (row >= rows.size() && row < 10000)
					{
						addRow();
					}
					CellValue cell = getCell(row, column);
					if (cell != null)
					{
						cell.setFromString(entry.getValue());
					}
				}
				catch (RuntimeException e)
				{
					// not a cell key of this table
				}
			}
		}
		finally
		{
			batchUpdate--;
		}
	}

	/** Writes the values of the record into the row, or inserts it there while rows may change. */
	public void setRecord(int index, Record input)
	{
		try
		{
			if ((isFixedSize() || !isRowChangeAllowed()) && index >= 0 && index < rows.size())
			{
				rows.get(index).copyValuesFrom(input);
				updatingRows.remove(index);
				notifyRowChanged(index, -1);
			}
			else
			{
				int at = Math.max(0, Math.min(index, rows.size()));
				Record record = createRecord();
				record.copyValuesFrom(input);
				rows.add(at, record);
				renumber(at);
				updatingRows.remove(index);
				active = true;
				fireRowEvent(ROW_INSERTED, null, at);
			}
		}
		finally
		{
			updatingRows.remove(index);
		}
	}

	/** While a row is updating, changes of its cells are not reported. */
	public void setRowUpdating(int index, boolean updating)
	{
		if (updating)
		{
			updatingRows.add(index);
		}
		else
		{
			updatingRows.remove(index);
		}
	}

	public boolean isRowModified(int index)
	{
		return index >= 0 && index < rows.size() && rows.get(index).isChanged();
	}

	public void setRowModified(int index, boolean modified)
	{
		if (index >= 0 && index < rows.size())
		{
			rows.get(index).setChanged(modified);
		}
	}

	/** Empties a modified row and marks it unmodified. */
	public void resetRow(int index)
	{
		clearRow(index);
		setRowModified(index, false);
	}

	/** Lets the directory put the row's form into the row's clipboard text before it is copied. */
	public void detachRow(int index)
	{
		if (index >= 0 && index < rows.size())
		{
			fireTo(rowListeners, ROW_PREPARE_TO_CLIPBOARD, index, null);
		}
	}

	/**
	 * Holds the row its control selected as the current row (the one edited, cleared or deleted
	 * when no rows are marked); the row itself stays editable and removable.
	 */
	public void lockRow(int index)
	{
		if (index >= 0 && index < rows.size())
		{
			currentRow = index;
		}
	}

	public boolean isRowLocked(int index)
	{
		return index >= 0 && index < rows.size() && rows.get(index).isLocked();
	}

	/** No row can be added or removed. */
	public void setRowsLocked(boolean locked)
	{
		this.rowChangeAllowed = Boolean.valueOf(!locked);
	}

	public boolean isRowChangeDefined()
	{
		return rowChangeAllowed != null;
	}

	public boolean isRowChangeAllowed()
	{
		return rowChangeAllowed == null || rowChangeAllowed.booleanValue();
	}

	/** No considered cell of the row holds a value; rows outside the table count as empty. */
	public boolean isRowEmpty(int index, boolean ignoreAmounts)
	{
		if (index < 0 || index >= rows.size())
		{
			return true;
		}
		return rows.get(index).allRequiredFilled(ignoreAmounts);
	}

	public boolean isRowFilled(int index)
	{
		return !isRowEmpty(index, false);
	}

	/** The first rows, up to the minimum, always stay. */
	public boolean isRowFixed(int index)
	{
		return index >= 0 && index < minRows;
	}

	/** Rows that must stay: fixed or locked rows, and all rows of a table whose rows follow other tables. */
	public boolean isRowProtected(int index)
	{
		return (synchronizedRows && index >= 0 && index < rows.size()) || isRowFixed(index) || isRowLocked(index);
	}

	public boolean isRowRemovable(int index)
	{
		return index >= 0 && index < rows.size() && isRowChangeAllowed() && !isReadOnly()
				&& !isRowFixed(index) && !isRowLocked(index);
	}

	public boolean canDeleteRow(int index)
	{
		return isRowRemovable(index);
	}

	public boolean isRowClearable(int index)
	{
		return index >= 0 && index < rows.size() && !isReadOnly() && !isRowLocked(index);
	}

	/**
	 * True when the set of rows is fixed (rows locked or fixed size): rows are then only cleared,
	 * so no row toolbar is offered.
	 */
	public boolean canDelete()
	{
		return !isRowChangeAllowed() || isFixedSize();
	}

	/** A row is hidden when all its cells are filtered out. */
	public boolean isRowHidden(int index)
	{
		if (index < 0 || index >= rows.size())
		{
			return true;
		}
		for (CellValue cell : rows.get(index).getColumns())
		{
			if (!cell.isExcluded())
			{
				return false;
			}
		}
		return columns.length > 0;
	}

	/** An open row is one without data, still to be filled in. */
	public boolean isRowOpen(int index)
	{
		return isRowEmpty(index, false);
	}

	// ---- size and view

	public void setFixedRows(boolean fixed)
	{
		this.fixedRows = fixed;
	}

	public boolean hasFixedRows()
	{
		return fixedRows;
	}

	public boolean isFixedSize()
	{
		return fixedRows;
	}

	public boolean isRepeatable()
	{
		return !isSingleRow();
	}

	public boolean isSingleRow()
	{
		return visibleRowCount == 1;
	}

	public boolean isReadOnlyTable()
	{
		return isReadOnly();
	}

	public int getMinRows()
	{
		return minRows;
	}

	public void setMinRows(int minRows)
	{
		this.minRows = minRows;
	}

	/** Rows the table had when its data was loaded. */
	public int getInitialRowCount()
	{
		return initialRowCount;
	}

	public void setVisibleRowCount(int count)
	{
		this.visibleRowCount = count;
	}

	/** A fixed-size table holds at most its visible rows; -1 means no limit. */
	public int getRowLimit()
	{
		if (fixedRows && visibleRowCount > 0)
		{
			return Math.max(minRows, visibleRowCount);
		}
		return -1;
	}

	/** More rows than the form shows. */
	public boolean hasExtraRows()
	{
		return visibleRowCount > 0 && rows.size() > visibleRowCount;
	}

	/** Some cell text needs more room than its field (it is printed on a listing). */
	public boolean hasOverflow()
	{
		for (Record record : rows)
		{
			for (CellValue cell : record.getColumns())
			{
				if (cell.requiresListing())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when data is not shown on the form: a row past the visible rows holds data, or one of
	 * the first rows (at most maxRows, if positive) has a value in a column without width.
	 */
	public boolean hasHiddenInfo(int visibleRows, int maxRows)
	{
		Map<String, Boolean> layout = new HashMap<String, Boolean>();
		for (RecordData column : columns)
		{
			layout.put(column.getCode(), column.getAmount() > 0d);
		}
		boolean hidden = false;
		for (int i = 0; i < rows.size() && !hidden; i++)
		{
			if (i >= visibleRows)
			{
				hidden = !isRowEmpty(i, false);
			}
			else if (maxRows <= 0 || i < maxRows)
			{
				hidden = rows.get(i).hasHiddenInformation(layout);
			}
		}
		infoVisible = !hidden;
		return hidden;
	}

	/** False after hasHiddenInfo found data that the form does not show. */
	public boolean isInfoVisible()
	{
		return infoVisible;
	}

	public boolean isClipboardDisabled()
	{
		return !isRowChangeAllowed() || isReadOnly();
	}

	/** Rows carry their form's text through the clipboard. */
	public boolean acceptsTextInput()
	{
		return !isClipboardDisabled();
	}

	public void setDialogEditable(boolean editable)
	{
		this.dialogEditable = editable;
	}

	public void setDialogText(String text)
	{
		this.dialogText = (text == null) ? "" : text;
	}

	public String getDialogText()
	{
		return dialogText;
	}

	/** A read-only table gets no input dialog unless the dialog may edit it. */
	public boolean isDialogSuppressed()
	{
		return isReadOnly() && !dialogEditable;
	}

	/** Set while a synchronizer keeps the rows of this table in step with other tables. */
	public void setSynchronized(boolean synchronizedRows)
	{
		this.synchronizedRows = synchronizedRows;
	}

	public int getAutoFill()
	{
		return autoFill;
	}

	public void setAutoFill(boolean autoFill)
	{
		this.autoFill = autoFill ? 1 : 0;
	}

	public int getCurrentRow()
	{
		return currentRow;
	}

	/** Set while the user scrolls the table, so the scrolling is reported to synchronized tables. */
	public void setScrolling(boolean scrolling)
	{
		this.scrolling = scrolling;
	}

	public void setFirstVisibleRow(int row)
	{
		int old = firstVisibleRow;
		this.firstVisibleRow = row;
		if (scrolling && old != row)
		{
			listeners.firePropertyChange(TABLE_SCROLLED, null, Integer.valueOf(row));
		}
	}

	/** Asks the controls to show the row first. */
	public void scrollTo(int row)
	{
		this.firstVisibleRow = row;
		fireTo(controlListeners, "table_scroll", null, Integer.valueOf(row));
	}

	/** Tells the controls to show the rows again, for example after their state changed. */
	public void refreshRows()
	{
		for (Record record : rows)
		{
			record.setEnabled(isEnabled());
		}
		fireTo(controlListeners, "table_refresh", null, null);
	}

	/** Splits the rows into pages of the given size for printing; the page printed next does not change the split. */
	public void setPageRange(int page, int rowsPerPage)
	{
		this.rowsPerPage = rowsPerPage;
	}

	public int getRowsOnPage(int page)
	{
		if (rowsPerPage <= 0)
		{
			return (page == 0) ? rows.size() : 0;
		}
		return Math.max(0, Math.min(rowsPerPage, rows.size() - page * rowsPerPage));
	}

	// ---- listeners

	public void addRowListener(PropertyChangeListener l)
	{
		rowListeners.add(l);
	}

	public void removeRowListener(PropertyChangeListener l)
	{
		rowListeners.remove(l);
	}

	public PropertyChangeListener[] getRowListeners()
	{
		return rowListeners.toArray(new PropertyChangeListener[0]);
	}

	public void addRowChangeListener(PropertyChangeListener l)
	{
		rowChangeListeners.add(l);
	}

	public void removeRowChangeListener(PropertyChangeListener l)
	{
		rowChangeListeners.remove(l);
	}

	public PropertyChangeListener[] getRowChangeListeners()
	{
		return rowChangeListeners.toArray(new PropertyChangeListener[0]);
	}

	public void addRowCountListener(PropertyChangeListener l)
	{
		rowCountListeners.add(l);
	}

	public void removeRowCountListener(PropertyChangeListener l)
	{
		rowCountListeners.remove(l);
	}

	/** Listeners of the cell changes ("row_changed"). */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		valueListeners.add(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		valueListeners.remove(l);
	}

	@Override
	public PropertyChangeListener[] getPropertyChangeListeners()
	{
		return valueListeners.toArray(new PropertyChangeListener[0]);
	}

	public void addControlChangeListener(PropertyChangeListener l)
	{
		controlListeners.add(l);
	}

	public void removeControlChangeListener(PropertyChangeListener l)
	{
		controlListeners.remove(l);
	}

	/** Listener of the cells of one column and of rows added or removed. */
	public void addColumnListener(int column, PropertyChangeListener l)
	{
		List<PropertyChangeListener> list = columnListeners.get(column);
		if (list == null)
		{
			list = new CopyOnWriteArrayList<PropertyChangeListener>();
			columnListeners.put(column, list);
		}
		list.add(l);
	}

	/** Listener of the cells of all columns. */
	public void addColumnListener(PropertyChangeListener l)
	{
		allColumnListeners.add(l);
	}

	public void removeColumnListener(PropertyChangeListener l)
	{
		allColumnListeners.remove(l);
		for (List<PropertyChangeListener> list : columnListeners.values())
		{
			list.remove(l);
		}
	}

	/** Reports a change of a cell; called by the rows. Rows being updated report nothing. */
	public void notifyRowChanged(int row, int column)
	{
		if (updatingRows.contains(row))
		{
			return;
		}
		if (limits.containsKey(column) && row >= 0 && row < rows.size())
		{
			limits.get(column).apply(rows.get(row).getColumnAt(column));
		}
		fireTo(valueListeners, ROW_CHANGED, row, column);
		fireTo(rowChangeListeners, ROW_CHANGED, row, column);
		fireColumnChanged(row, column);
	}

	/** Asks the controls to show a cell changed from outside. */
	public void notifyCellChanged(int row, int column)
	{
		fireTo(controlListeners, "table_refresh", row, column);
	}

	// ---- stream form

	@Override
	protected void writeTo(DataOutputStream out) throws IOException
	{
		out.writeUTF(note);
		out.writeInt(columns.length);
		for (RecordData column : columns)
		{
			column.write(out);
		}
		out.writeInt(rows.size());
		for (Record record : rows)
		{
			record.writeTo(out);
		}
	}

	@Override
	protected void readFrom(DataInputStream in) throws IOException
	{
		batchUpdate++;
		try
		{
			note = in.readUTF();
			RecordData[] definitions = new RecordData[in.readInt()];
			for (int i = 0; i < definitions.length; i++)
			{
				definitions[i] = new RecordData();
				definitions[i].read(in);
			}
			columns = definitions;
			rows.clear();
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				Record record = new Record(this);
				record.readFromBuffered(in, false);
				for (int c = 0; c < columns.length; c++)
				{
					if (isColumnLocked(c))
					{
						record.getColumnAt(c).setReadOnly(true);
					}
				}
				rows.add(record);
			}
			renumber(0);
			initialRowCount = rows.size();
		}
		finally
		{
			batchUpdate--;
		}
		// The rows are new: the rules and sums kept per row follow them.
		fireStructureChanged();
	}

	// ---- internals

	private Record createRecord()
	{
		Record record = new Record(this);
		for (RecordData column : columns)
		{
			record.addColumnOfType(column.getType(), column.getCode());
		}
		for (int i = 0; i < columns.length; i++)
		{
			if (isColumnLocked(i))
			{
				record.getColumnAt(i).setReadOnly(true);
			}
			if (columnTypes.containsKey(i))
			{
				applyColumnType(record, i);
			}
		}
		record.setEnabled(isEnabled());
		return record;
	}

	/** Gives the rows from the index on their position and their cells the id "table/row/column/name". */
	private void renumber(int from)
	{
		for (int i = Math.max(0, from); i < rows.size(); i++)
		{
			Record record = rows.get(i);
			record.setRowIndex(i);
			List<CellValue> cells = record.getColumns();
			for (int c = 0; c < cells.size(); c++)
			{
				cells.get(c).setId(getName() + "/" + i + "/" + c + "/" + cells.get(c).getName());
			}
		}
	}

	private void fireRowEvent(String name, Object oldValue, Object newValue)
	{
		fireTo(rowListeners, name, oldValue, newValue);
		fireTo(rowChangeListeners, name, oldValue, newValue);
		if (!ROW_WILL_BE_DELETED.equals(name))
		{
			fireTo(rowCountListeners, name, oldValue, newValue);
			fireStructureChanged();
		}
	}

	private void fireStructureChanged()
	{
		fireColumnChanged(-1, -1);
		fireValueChanged();
	}

	private void fireColumnChanged(int row, int column)
	{
		fireTo(allColumnListeners, COLUMN_CHANGED, row, column);
		if (column == -1)
		{
			for (List<PropertyChangeListener> list : columnListeners.values())
			{
				fireTo(list, COLUMN_CHANGED, row, column);
			}
		}
		else if (columnListeners.containsKey(column))
		{
			fireTo(columnListeners.get(column), COLUMN_CHANGED, row, column);
		}
	}

	private void fireTo(List<PropertyChangeListener> list, String name, Object oldValue, Object newValue)
	{
		if (list.isEmpty())
		{
			return;
		}
		PropertyChangeEvent event = new PropertyChangeEvent(this, name, oldValue, newValue);
		for (PropertyChangeListener l : list)
		{
			l.propertyChange(event);
		}
	}
}
