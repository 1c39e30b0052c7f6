package unnamed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Panel that shows values of a page as a one-row table, one column per key, with a context menu to
 * cut, copy and paste a cell and to clear the row. Its column widths can drive a linked table.
 */
public class TablePanel extends JPanel implements ActionListener {
	static final ImageIcon cutIcon = IconLoader.getIcon("edit_cut.icon");
	static final ImageIcon copyIcon = IconLoader.getIcon("edit_copy.icon");
	static final ImageIcon pasteIcon = IconLoader.getIcon("edit_paste.icon");
	static final ImageIcon rowInsertIcon = IconLoader.getIcon("table_row_add.icon");
	static final ImageIcon rowDeleteIcon = IconLoader.getIcon("table_row_delete.icon");
	static final ImageIcon rowClearIcon = IconLoader.getIcon("table_row_clear.icon");

	/** The values a panel shows, found by the key of their control. */
	public static final class Values {
		private final List<CellValue> cells;

		public Values(List<CellValue> cells) {
			this.cells = cells;
		}

		public int getEntryCount() {
			return cells.size();
		}

		public Entry getEntry(int index) {
			return new Entry(cells.get(index));
		}
	}

	/** One value with the key of its control. */
	public static final class Entry {
		private final CellValue cell;

		Entry(CellValue cell) {
			this.cell = cell;
		}

		public boolean hasKey(String key) {
			return key.equals(cell.getControlId());
		}

		public Cell getCell() {
			return cell;
		}
	}

	final PageRenderer2 form;
	final String[] columnKeys;
	final Values values;
	final NumberFormat formatter;
	final FormTableModel tableModel;
	final ConfiguredTable table;
	JTable linkedTable = null;

	/**
	 * @param form       the page whose controls give each column its look
	 * @param columnKeys the keys of the shown controls, one per column
	 * @param cells      the values shown
	 * @param formatter  the number format of number columns, or null for their own
	 */
	public TablePanel(PageRenderer2 form, String[] columnKeys, List<CellValue> cells, NumberFormat formatter) {
		super(new BorderLayout());
		this.form = form;
		this.columnKeys = columnKeys;
		this.values = new Values(cells);
		this.formatter = formatter;
		tableModel = new SingleRowTableModel(this);
		table = new ConfiguredTable(this);
		table.configure();
		table.addMouseListener(new TablePopupListener(this, this));
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).addPropertyChangeListener(new ColumnWidthListener(this));
		}
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	static String getString(String key) {
		return ResourceBundles.getString("Framework", "TablePanel." + key + ".text");
	}

	/** A table whose columns take the widths given to this panel's columns. */
	public void setLinkedTable(JTable linked) {
		linkedTable = linked;
	}

	public void dispose() {
		tableModel.dispose();
	}

	/** Handles the context menu: cut, copy and paste of the selected cell, clearing of the row. */
	public void actionPerformed(ActionEvent e) {
		int column = table.getSelectedColumn();
		Cell cell = column >= 0 ? (Cell) tableModel.getValueAt(0, column) : null;
		String command = e.getActionCommand();
		if ("ROW_CLEAR".equals(command)) {
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				clear((Cell) tableModel.getValueAt(0, i));
			}
		} else if (cell != null && ("CUT".equals(command) || "COPY".equals(command))) {
			Object value = cell.getValue();
			StringSelection text = new StringSelection(value == null ? "" : String.valueOf(value));
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
			if ("CUT".equals(command)) {
				clear(cell);
			}
		} else if (cell != null && "PASTE".equals(command) && table.canPaste() && cell.isEditable()) {
			try {
				cell.setFromString((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			} catch (Exception ex) {
				UIManager.getLookAndFeel().provideErrorFeedback(table);
			}
		} else {
			// a one-row table has no rows to insert or delete
			UIManager.getLookAndFeel().provideErrorFeedback(table);
		}
		tableModel.fireTableDataChanged();
	}

	private static void clear(Cell cell) {
		if (cell != null && cell.isEditable()) {
			cell.clearValue();
		}
	}
}
