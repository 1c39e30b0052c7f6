package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One object that both renders and edits the cells of a table column. It remembers the cell being
 * edited, decides the row colours (selection, stripes) and whether a cell may be edited.
 */
public abstract class BaseCellEditor extends AbstractCellEditor
		implements TableCellEditor, TableCellRenderer, ActionListener {
	private static final Color STRIPE = new Color(242, 246, 252);

	protected JTable owner;
	protected int editingRow = -1;
	protected int editingColumn = -1;
	private boolean useCellEditable = true;
	private boolean headerEditable = true;
	private final boolean selectionHighlighted;
	private final boolean striped;

	protected BaseCellEditor() {
		this(true, false);
	}

	protected BaseCellEditor(boolean selectionHighlighted, boolean striped) {
		this.selectionHighlighted = selectionHighlighted;
		this.striped = striped;
	}

	protected void setEditingCell(JTable table, int row, int column) {
		owner = table;
		editingRow = row;
		editingColumn = column;
	}

	public boolean isSelectionHighlighted() {
		return selectionHighlighted;
	}

	public boolean isStriped() {
		return striped;
	}

	public Color getStripeBackground() {
		return STRIPE;
	}

	public Color getSelectionBackground(JTable table) {
		return table.getSelectionBackground();
	}

	public Color getSelectionForeground(JTable table) {
		return table.getSelectionForeground();
	}

	public Color getRowBackground(JTable table) {
		return table.getBackground() != null ? table.getBackground() : UIManager.getColor("Table.background");
	}

	public Color getRowForeground(JTable table) {
		return table.getForeground();
	}

	/** Colours a rendering component for its row: selection, stripe or plain row colours. */
	protected void applyRowColors(Component c, JTable table, boolean isSelected, int row) {
		if (isSelected && isSelectionHighlighted()) {
			c.setBackground(getSelectionBackground(table));
			c.setForeground(getSelectionForeground(table));
		} else {
			c.setBackground(isStriped() && row % 2 != 0 ? getStripeBackground() : getRowBackground(table));
			c.setForeground(getRowForeground(table));
		}
	}

	/** Whether a cell's own state decides if it may be edited; otherwise every cell may. */
	public void setUseCellEditable(boolean use) {
		useCellEditable = use;
	}

	/** Whether the first row, the header row of the table, may be edited. */
	public void setHeaderEditable(boolean editable) {
		headerEditable = editable;
	}

	/** A cell may be edited when it is editable and not locked, or always unless cells decide. */
	public boolean isEditable(Cell cell) {
		return !useCellEditable || (cell != null && cell.isEditable() && !cell.isLocked());
	}

	/** A click on the header row does not start an edit unless the header is editable. */
	@Override
	public boolean isCellEditable(EventObject e) {
		if (!headerEditable && e instanceof MouseEvent && e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			if (table.rowAtPoint(((MouseEvent) e).getPoint()) == 0) {
				return false;
			}
		}
		return super.isCellEditable(e);
	}

	/** An action of the editor component ends the edit and keeps its value. */
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
}
