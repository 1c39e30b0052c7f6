package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
 * Builds the scroll panes the dialogs show their tables in.
 */
public final class TableFactory {
    private TableFactory() {
    }

    /**
     * A scroll pane for the table with the window background; the table shows at least the given
     * number of rows.
     */
    public static JScrollPane createScrollPane(JTable table, int visibleRows) {
        JScrollPane pane = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(
            new Dimension(table.getPreferredScrollableViewportSize().width, Math.max(1, visibleRows) * table.getRowHeight()));
        Color bg = UIManager.getColor("window");
        pane.getViewport().setBackground(bg != null ? bg : Color.white);
        pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
        return pane;
    }
}
