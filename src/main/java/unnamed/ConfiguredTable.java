/*
 * A JTable over the owning panel's model that pads each row by four pixels and selects whole rows
 * only. Its configure step gives each column the model's editor object as both renderer and
 * editor, covering only the columns that exist when it is called.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.UIManager;

class ConfiguredTable extends JTable {
    final TablePanel owner;

    public ConfiguredTable(TablePanel owner) {
        super(owner.tableModel);
        this.owner = owner;
        setOpaque(false);
    }

    public int getRowHeight() {
        // Callers of getRowHeight see the base height plus four, so a base of 16 reads as 20.
        return super.getRowHeight() + 4;
    }

    /**
     * Configures the table
     */
    public void configure() {
        // With this client property, an edit in progress is ended when the table loses focus.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        setGridColor(UIManager.getDefaults().getColor("Panel.background"));
        installCellRenderers();
    }

    /**
     * Resets the preferred column widths.
     */
    public void resetColumnWidths() {
        for (int i = 0; i < getColumnCount(); i++)
            getColumnModel().getColumn(i).setPreferredWidth(75);
    }


    /**
     * Whether the clipboard holds text and a cell is selected to take it.
     */
    public boolean canPaste() {
        // The clipboard check throws IllegalStateException when the clipboard is unavailable, and
        // that case is reported as nothing to paste.
        try {
            return getSelectedColumn() >= 0 && java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                    .isDataFlavorAvailable(java.awt.datatransfer.DataFlavor.stringFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Installs the model's cell renderers and editors for all columns
     */
    private void installCellRenderers() {
        for (int i = 0; i < getColumnCount(); i++) {
            BaseCellEditor renderer = owner.tableModel.getColumnRenderer(i);
            getColumnModel().getColumn(i).setCellRenderer(renderer);
            getColumnModel().getColumn(i).setCellEditor(renderer);
        }
    }

}
