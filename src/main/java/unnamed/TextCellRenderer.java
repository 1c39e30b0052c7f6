package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a text in a list table; a text wider than its column shows in full as tool tip.
 */
public class TextCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		Object shown = value;
		if (value instanceof CellValue)
			shown = ((CellValue) value).isEmpty() ? "" : ((CellValue) value).getDisplayValue();
		super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		String text = (shown == null) ? "" : String.valueOf(shown);
		int width = table.getColumnModel().getColumn(column).getWidth();
		setToolTipText(getFontMetrics(getFont()).stringWidth(text) > width - 4 ? text : null);
		return this;
	}
}
