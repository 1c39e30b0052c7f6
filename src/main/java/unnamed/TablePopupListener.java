/*
 * Shows a context menu with cut, copy, paste and row commands when a mouse press or release is the
 * platform's popup trigger. Both events are checked because platforms differ on which one
 * triggers, and each check is deferred through invokeLater. Every menu item sends its action
 * command to the single listener given at construction, and paste is enabled only when the table
 * reports it can paste.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

class TablePopupListener extends MouseAdapter {
    final TablePanel owner;
    private ActionListener listener;

    public TablePopupListener(TablePanel owner, ActionListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    public void mousePressed(final MouseEvent e) {
        SwingUtilities.invokeLater(new PressPopupTask(this, e));
    }

    public void mouseReleased(final MouseEvent e) {
        SwingUtilities.invokeLater(new ReleasePopupTask(this, e));
    }

    /**
     * A new menu is built for each trigger, so the paste item's enabled state reflects the
     * clipboard at that moment.
     */
    void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger())
            createPopupMenu().show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * CUT, COPY, PASTE, ROW_INSERT, ROW_DELETE and ROW_CLEAR are the command strings the listener
     * receives through getActionCommand.
     */
    protected ContextPopupMenu createPopupMenu() {
        ContextPopupMenu popupMenu = new ContextPopupMenu();
        JMenuItem menuItem = new JMenuItem(TablePanel.getString("Cut"), TablePanel.cutIcon);
        menuItem.setActionCommand("CUT");
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(TablePanel.getString("Copy"), TablePanel.copyIcon);
        menuItem.setActionCommand("COPY");
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(TablePanel.getString("Paste"), TablePanel.pasteIcon);
        menuItem.setActionCommand("PASTE");
        menuItem.addActionListener(listener);
        menuItem.setEnabled(owner.table.canPaste());
        popupMenu.add(menuItem);
        popupMenu.addSeparator();

        menuItem = new JMenuItem(TablePanel.getString("rowInsert"), TablePanel.rowInsertIcon);
        menuItem.setActionCommand("ROW_INSERT");
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(TablePanel.getString("rowDelete"), TablePanel.rowDeleteIcon);
        menuItem.setActionCommand("ROW_DELETE");
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(TablePanel.getString("rowClear"), TablePanel.rowClearIcon);
        menuItem.setActionCommand("ROW_CLEAR");
        menuItem.addActionListener(listener);
        popupMenu.add(menuItem);

        return popupMenu;
    }
}
