package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a name column; the whole name also shows as tool tip, since long names are cut.
 */
public class NameCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = value == null ? "" : String.valueOf(value);
		setText(" " + text);
		setToolTipText(text.length() > 0 ? text : null);
		return this;
	}
}
