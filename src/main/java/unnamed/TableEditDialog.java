package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog that lists all rows of a table, with one column per field of the table's form. The
 * rows selected here are the table's row selection, so the row actions beside the list (cut, copy,
 * paste, insert, delete, clear) act on them.
 */
public class TableEditDialog extends JDialog implements TableModelListener {
	private final ControlTable table;
	private final RowsModel rows = new RowsModel();

	public TableEditDialog(Frame owner, ControlTable table) {
		super(owner, table.getDialogText(), true);
		this.table = table;
	}

	/** Shows the dialog and returns once it is closed. */
	public void open() {
		JTable list = new JTable(rows);
		list.setSelectionModel(table.rowSelectionModel);
		list.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.getDataModel().addTableModelListener(this);

		JButton close = new JButton("Fermer");
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(600, 300));
		content.add(scroll, BorderLayout.CENTER);
		content.add(table.createToolbar(), BorderLayout.EAST);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(close);
		pack();
		setLocationRelativeTo(getOwner());
		try {
			setVisible(true);
		} finally {
			if (list.isEditing()) {
				list.getCellEditor().stopCellEditing();
			}
			table.getDataModel().removeTableModelListener(this);
			dispose();
		}
	}

	public void tableChanged(TableModelEvent e) {
		rows.fireTableDataChanged();
	}

	/** The table's rows, read and written through its data model, one column per form field. */
	private final class RowsModel extends AbstractTableModel {
		public int getRowCount() {
			return table.getRowCount();
		}

		public int getColumnCount() {
			return table.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			ShapeNode field = table.getControlAt(column);
			return field != null ? field.getLabel() : "";
		}

		/** Number columns get the table's number editor and renderer. */
		@Override
		public Class<?> getColumnClass(int column) {
			for (int row = 0; row < getRowCount(); row++) {
				Object value = getValueAt(row, column);
				if (value != null) {
					return value instanceof Number ? Double.class : Object.class;
				}
			}
			return Object.class;
		}

		public Object getValueAt(int row, int column) {
			ShapeNode field = table.getControlAt(column);
			CellValue value = field != null ? table.getDataModel().findValue(row, field) : null;
			return value != null ? value.getValue() : null;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			ShapeNode field = table.getControlAt(column);
			CellValue value = field != null ? table.getDataModel().findValue(row, field) : null;
			return table.canEdit() && value != null && !value.isReadOnly();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			table.getDataModel().setValue(row, table.getControlAt(column), value);
		}
	}
}
