/*
 * Modal dialog that lists the declarations of an ItemList in a table and lets the user tick which
 * ones to export or import. The tick state is stored in the ItemList itself: the table model reads
 * it and writes it back. The all and none buttons rewrite every entry, and the confirm button is
 * enabled only while at least one entry is ticked. A caller sets up the header and mode, calls
 * showDialog, which blocks until the dialog is hidden, and then reads isCancelled.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Lets the user mark the declarations of a list to export or import.
 */
public class DeclarationSelectionDialog extends JDialog implements ActionListener {
    private final ItemList documents;
    private final DialogHeader header = new DialogHeader();
    private final JButton allButton = new JButton("Tout sélectionner");
    private final JButton noneButton = new JButton("Ne rien sélectionner");
    private final JButton okButton = new JButton("Exporter");
    private final JButton cancelButton = new JButton("Annuler");
    private final SelectionModel model = new SelectionModel();
    /**
     * Starts as true so that closing the window through its frame also counts as cancelling.
     * showDialog sets it back to true before each showing.
     */
    private boolean cancelled = true;

    public DeclarationSelectionDialog(InstanceContext context, ItemList documents) {
        // Modal and owned by the main frame, so setVisible(true) in showDialog does not return
        // until actionPerformed hides the dialog.
        super(context.getMainFrame(), true);
        this.documents = documents;
        JTable table = new JTable(model);
        // Column 0 holds only the checkbox, so it is kept narrow.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(520, 260));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : new JButton[] {allButton, noneButton, okButton, cancelButton}) {
            buttons.add(b);
            b.addActionListener(this);
        }
        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        main.add(scroll, BorderLayout.CENTER);
        JPanel content = new JPanel(new BorderLayout());
        content.add(header, BorderLayout.NORTH);
        content.add(main, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter triggers the confirm button, but only while updateOk keeps it enabled.
        getRootPane().setDefaultButton(okButton);
        // Sets the button from the entries' initial marks. With no entries, or none ticked, it
        // starts disabled.
        updateOk();
    }

    public DialogHeader getHeader() {
        return header;
    }

    /** Import mode names the confirming button for importing. */
    public void setImportMode(boolean importMode) {
        okButton.setText(importMode ? "Importer" : "Exporter");
    }

    public void showDialog() {
        setTitle(header.getTitle());
        pack();
        setLocationRelativeTo(getOwner());
        cancelled = true;
        setVisible(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == allButton || e.getSource() == noneButton) {
            for (int i = 0; i < documents.size(); i++) {
                documents.setSelected(i, e.getSource() == allButton);
            }
            // The marks were changed in the list itself, without the model, so every row must be
            // told to repaint.
            model.fireTableDataChanged();
            updateOk();
        } else {
            // Any other source can only be the confirm or cancel button. Confirm leaves cancelled
            // as false and cancel sets it to true.
            cancelled = e.getSource() == cancelButton;
            setVisible(false);
        }
    }

    /** Confirming needs at least one marked declaration. */
    private void updateOk() {
        boolean any = false;
        // Stops at the first ticked entry. For an empty list the result stays false.
        for (int i = 0; i < documents.size() && !any; i++) {
            any = documents.isSelected(i);
        }
        okButton.setEnabled(any);
    }

    /** Mark, name, kind and label of each declaration. */
    final class SelectionModel extends AbstractTableModel {
        /**
         * The checkbox column has an empty header.
         */
        private final String[] columns = {"", "Nom", "Type", "Désignation"};

        public int getRowCount() {
            return documents.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Reporting Boolean for column 0 makes JTable draw and edit that column as a checkbox.
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        public Object getValueAt(int row, int column) {
            switch (column) {
                case 0:
                    return Boolean.valueOf(documents.isSelected(row));
                case 1:
                    return documents.getName(row);
                case 2:
                    return documents.getType(row);
                default:
                    return documents.getLabel(row);
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only column 0 is editable, so the value is the checkbox state. Anything other than
            // Boolean.TRUE, including null, unticks the entry.
            documents.setSelected(row, Boolean.TRUE.equals(value));
            updateOk();
        }
    }
}
