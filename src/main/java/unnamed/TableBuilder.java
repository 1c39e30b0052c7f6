/*
 * Assembles a Table and its RowList from column definitions for a module. The constructor reuses
 * the module's table of that name when restoring, or else creates a new table, and it allocates
 * one empty RecordData per column. addColumn must then fill every index before build, which
 * defines the columns only on a new table. upgradeIfNeeded can swap in a new table when the
 * structure differs, and applyDefaults fills amounts when none is positive. commit binds each
 * column that has a note to the module's lists and attaches a SavedTable, or a given row list, to
 * the table.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class TableBuilder {
    private static final Logger log = Logger.getLogger(TableBuilder.class.getName());

    private FormModule context;
    /**
     * Cleared in the constructor when no table could be restored, so build defines columns only on
     * a newly created table.
     */
    private boolean restore;
    private Table table;

    private String name;          // имя таблицы
    private String alias;
    private String filter;
    private String note;
    private int columnCount;
    private RecordData[] columns;
    private int type = 0;
    private int flags = 0;
    private boolean hidden = false;
    private boolean readOnly = false;
    private boolean withTotals = false;

    private int index = -1;

    private String description = "";
    private RowList result = null;

    public TableBuilder(FormModule context, boolean restore,
                        String name, int columnCount, String alias,
                        boolean withTotals, int index) {

        this.context = context;
        this.name = name;
        this.alias = alias;
        this.columnCount = columnCount;
        this.restore = restore;
        this.withTotals = withTotals;
        this.index = index;

        columns = new RecordData[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columns[i] = new RecordData();
        }
        filter = null;

        // пытаемся восстановить таблицу по имени, если таковая существует

        if (this.restore) {
            // A failed lookup only logs a warning; the code below falls back to a new table.
            if (this.context.hasTable(this.name)) {
                table = this.context.getTableValue(this.name);
            }
            if (table == null) {
                log.warning("TableBuilder: Module '" + this.context.getModuleName()
                    + "'. Unable to restore table '" + this.name + "'.");
            }
        }

        if (table == null) {
            table = new Table(this.name);
            this.restore = false; // не восстанавливаем
        }
    }

    public Table getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    public String[] getColumnNames() {
        // The names returned here are the notes, which commit uses as the names of the module
        // lists.
        final List columnNames = new ArrayList();
        for (final RecordData column : columns) {
            columnNames.add(column.getNote());
        }
        return (String[]) columnNames.toArray(new String[0]);
    }

    public String[] getColumnTitles() {
        final List columnTitles = new ArrayList();
        for (final RecordData column : columns) {
            columnTitles.add(column.getUnitSymbol());
        }
        return (String[]) columnTitles.toArray(new String[0]);
    }

    public String[] getColumnDescriptions() {
        final List columnDescriptions = new ArrayList();
        for (final RecordData column : columns) {
            columnDescriptions.add(column.getSymbol());
        }
        return (String[]) columnDescriptions.toArray(new String[0]);
    }

    public boolean isWithTotals() {
        return withTotals;
    }

    /**
     * Columns with totals have two companion lists each: the total of the hidden rows and the
     * total of the page.
     */
    public boolean hasExtraColumns() {
        return withTotals;
    }

    /**
     * Names of the hidden-rows total lists, one per column (null without totals).
     */
    public String[] getColumnDates() {
        return getColumnTitles();
    }

    /**
     * Names of the page total lists, one per column (null without totals).
     */
    public String[] getColumnTexts() {
        return getColumnDescriptions();
    }

    /**
     * True when the module holds another table under this name than the one built here, e.g.
     * after upgradeIfNeeded() moved the data into a new table.
     */
    public boolean isReplacing() {
        return context.hasTable(name) && context.getTableValue(name) != table;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Mode 1 is the read-only mode: the column lists are then linked read-only in commit().
     */
    public void setMode(int mode) {
        this.readOnly = mode == 1;
    }

    public void addColumn(int columnIndex, byte columnType,
                          String columnCode, String columnTitle,
                          String columnDescription, double amount,
                          String note) {
        // columnIndex must be in 0..columnCount-1; each call overwrites the definition at that
        // index, so a repeated index keeps the last one.
        if (columnIndex < 0 || columnIndex >= columnCount) {
            throw new IllegalArgumentException("TableBuilder.addColumn(). Table: " + table.getName() +
                ". Make sure column index is >= 0 and < than " + columnCount + ".");
        }
        RecordData column = columns[columnIndex];
        column.setCode(columnCode);
        column.setType(columnType);
        // An empty title becomes column_ followed by the index, for example column_2.
        column.setLabel(DateFormats.isEmpty(columnTitle) ? "column_" + String.valueOf(columnIndex) : columnTitle);
        column.setDescription(resolveTitle(columnIndex, columnCode, columnDescription, amount));
        column.setAmount(amount);
        column.setNote(note);

        if (withTotals) {
            // Example: note sum gives sum._hiddenRowsTotal_ and sum._pageTotal_, which commit
            // looks up as the dimension and the linked reference.
            column.setUnitSymbol(note + "._hiddenRowsTotal_");
            column.setSymbol(note + "._pageTotal_");
        }
    }

    private String resolveTitle(int columnIndex, String columnCode, String columnDescription,
                                double amount) {
        // A non-positive amount always yields an empty title. Otherwise the description is used,
        // unless it is the %EMPTY_HEADER% marker in any case; failing that the code, then the
        // index. Amount 40 with no description and code B gives B.
        if (amount <= 0d) {
            return "";
        }
        if (DateFormats.isNotEmpty(columnDescription)){
            if ("%EMPTY_HEADER%".equalsIgnoreCase(columnDescription)) {
                return "";
            } else {
                return columnDescription;
            }
        } else if (DateFormats.isNotEmpty(columnCode)) {
            return columnCode;
        } else {
             return String.valueOf(columnIndex);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void build() {
        for (int i = 0; i < columns.length; i++) {
            // Only addColumn sets a code, so an index never passed to addColumn keeps a null code
            // and fails here.
            if (columns[i].getCode() == null) {
                throw new IllegalArgumentException("TableBuilder.build(). Table: " + table.getName() + "." +
                    " Column " + i + " has not been initialized!");
            }
        }
        // A restored table keeps the structure it already has; upgradeIfNeeded is what reconciles
        // it with these columns.
        if (!restore) { // то есть, только созданные - здесь
            table.defineColumns(columns, true);
        }
    }

    public boolean upgradeIfNeeded() {
        // When the structure differs, the data moves into a table built from these columns and the
        // old table is released. The module's own entry is not touched here, and isReplacing then
        // reports the difference.
        if (!table.matches(columns)) {
            // структура изменилась: создаем новую таблицу и переносим в нее данные старой
            Table upgraded = new Table(name);
            upgraded.defineColumns(columns, true);
            upgraded.copyDataFrom(table);
            table.release();
            table = upgraded;
            log.info("Table '" + name + "' has been upgraded.");
            return true;
        }
        return false;
    }

    public void applyDefaults(DefaultValues defaults) {
        boolean hasValues = false;
        // Defaults apply only when no column has a positive amount; a single positive amount keeps
        // all of them.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getAmount() > 0d) {
                hasValues = true;
                break;
            }
        }
        if (!hasValues) {
            // The defaults array needs at least one entry per column. Descriptions were already
            // derived from the amounts in addColumn, so amounts set here leave them unchanged.
            double[] amounts = defaults.getAmounts();
            for (int i = 0; i < columns.length; i++) {
                columns[i].setAmount(amounts[i]);
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void commit(RowList result) {
        for (RecordData column : columns) {
            // Columns without a note get no target, so the SavedTable leaves them out of its
            // column names.
            if (DateFormats.isNotEmpty(column.getNote())) {
                String columnCode = column.getCode();
                String listName = column.getNote();
                DoubleColumn dataList = context.getListValue(listName);
                // The ready list is stored under calcKey of the note; totals and converters work
                // on it, while the note's own list becomes the target.
                DoubleColumn readyList = context.getListValue(context.calcKey(listName));
                column.setTarget(dataList);
                column.setSource(readyList);
                new SimpleColumnTotal(table, columnCode, readyList);
                // Read-only mode links every list read-only; otherwise the link is read-only
                // exactly when the data list is not editable.
                dataList.link(readyList, readOnly ? true : !dataList.isEditable());
                Transform converter = column.getUnit();
                if (converter != null) {
                    converter.apply(readyList);
                    table.addTransform(columnCode, converter);
                }
                // The hidden-rows total list becomes the dimension and the page total list the
                // linked reference; SavedTable.build turns these into RangeSumUpdater objects.
                if (isWithTotals()) {
                    column.setDimension(context.getListValue(column.getUnitSymbol()));
                    column.setLinkedRef(context.getListValue(column.getSymbol()));
                }
            }
        }
        // A passed-in row list is attached as it is; flags, hidden, filter, note and description
        // are applied only to a SavedTable created here, after its build.
        if (result == null) {
            result = new SavedTable(table, type, index, columns);
            result.build();
            result.setFlags(flags);
            result.setHidden(hidden);
            result.setFilter(filter);
            result.setNote(note);
            if (DateFormats.isNotEmpty(description)) {
                result.setDescription(description);
            }
        }
        table.addRowList(result);
    }
}
