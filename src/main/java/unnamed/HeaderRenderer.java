/*
 * Renders a cell in header style: DefaultTableCellRenderer fills in the text, then the font,
 * colours and border are taken from the table's header and the header border of the look and feel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column header of the program's lists: bold, centred text in the look and feel's header border.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {
	public HeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Selection and focus are passed as false, so the cell never takes the selection colours
		// or the focus border.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		if (table != null && table.getTableHeader() != null) {
			setFont(table.getTableHeader().getFont().deriveFont(Font.BOLD));
			setBackground(table.getTableHeader().getBackground());
			setForeground(table.getTableHeader().getForeground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// The full value is shown as the tooltip, and a null value clears it.
		setToolTipText(value == null ? null : String.valueOf(value));
		return this;
	}
}
