package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the print tables' models: one column description and one cell editor per column,
 * made for the column count the subclass reports.
 */
public abstract class TableModelBase extends AbstractTableModel {

    /** Sorting, resizing and relative width of a column. */
    public static class Column {
        private boolean sortable = false;
        private boolean resizable = true;
        private int width = 3;

        public boolean isSortable() {
            return sortable;
        }

        public void setSortable(boolean sortable) {
            this.sortable = sortable;
        }

        public boolean isResizable() {
            return resizable;
        }

        public void setResizable(boolean resizable) {
            this.resizable = resizable;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    protected final Column[] columns;
    protected final BaseCellEditor[] cellEditors;

    protected TableModelBase() {
        int count = getColumnCount();
        columns = new Column[count];
        cellEditors = new BaseCellEditor[count];
        for (int i = 0; i < count; i++) {
            columns[i] = new Column();
            cellEditors[i] = new TextCellEditor(true, false);
        }
    }

    public Column getColumn(int column) {
        return columns[column];
    }

    public BaseCellEditor getCellEditor(int column) {
        return cellEditors[column];
    }

    /** The relative width of a column. */
    public int getColumnWidth(int column) {
        return columnWidth(column);
    }

    public int columnWidth(int column) {
        return columns[column].getWidth();
    }

    /** The class of the first row's value, so that e.g. check boxes render as such. */
    @Override
    public Class<?> getColumnClass(int column) {
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value != null ? value.getClass() : Object.class;
    }
}
