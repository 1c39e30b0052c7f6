/*
 * One instance serves as both renderer and editor for Boolean table cells. Rendering reuses a
 * single box for every cell. Editing uses a second box whose click ends the edit, so the table
 * reads the new value from getCellEditorValue.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renders and edits a Boolean cell as a centred check box; a click commits at once. A cell without
 * a value shows empty.
 */
public class CheckBoxCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
	private final JCheckBox renderBox = new JCheckBox();
	private final JCheckBox editBox = new JCheckBox();
	private final JLabel empty = new JLabel();

	public CheckBoxCell() {
		renderBox.setHorizontalAlignment(SwingConstants.CENTER);
		editBox.setHorizontalAlignment(SwingConstants.CENTER);
		renderBox.setBorderPainted(false);
		// Stopping the edit on each click commits the toggle at once instead of waiting for focus
		// to leave the cell.
		editBox.addActionListener(e -> stopCellEditing());
		empty.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A non-Boolean value such as null shows the opaque blank label, and the colours below
		// still apply to whichever component is returned.
		Component c = value instanceof Boolean ? renderBox : empty;
		renderBox.setSelected(Boolean.TRUE.equals(value));
		// The box looks disabled for cells the table does not let the user edit.
		renderBox.setEnabled(table.isCellEditable(row, column));
		renderBox.setOpaque(true);
		c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return c;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		editBox.setSelected(Boolean.TRUE.equals(value));
		editBox.setBackground(table.getSelectionBackground());
		return editBox;
	}

	public Object getCellEditorValue() {
		return Boolean.valueOf(editBox.isSelected());
	}
}
