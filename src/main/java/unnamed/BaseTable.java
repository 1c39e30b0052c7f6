package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Base of the program's list tables: single row selection, bold headers, and columns configured
 * once at construction through {@link #configureColumns()} and {@link #setColumnWidths()}.
 */
public class BaseTable extends JTable {
	public BaseTable(TableModel model) {
		super(model);
		setRowHeight(getRowHeight() + 4);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		configureColumns();
	}

	/** Installs the header renderer on every column and sets the widths. */
	public void configureColumns() {
		HeaderRenderer header = new HeaderRenderer();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setHeaderRenderer(header);
		}
		setColumnWidths();
	}

	/** Gives every column the same preferred width. */
	public void setColumnWidths() {
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(100);
		}
	}
}
