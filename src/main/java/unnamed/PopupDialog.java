package unnamed;

import com.beltavia.app.tool.InputAlerts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * A small modal input dialog built like a table control: its fields (painters) side by side in
 * the order of the definition's elements; confirming takes over the values and refreshes the
 * table they belong to.
 */
public class PopupDialog extends JDialog implements ActionListener {
    private final TextStyle page;
    private final DefaultValues definition;
    private final List<JComponent> painters = new ArrayList<JComponent>();
    /** The number fields with the cells they show, and the texts they were opened with. */
    private final Map<JFormattedTextField, CellValue> cells = new LinkedHashMap<JFormattedTextField, CellValue>();
    private final Map<JFormattedTextField, String> shownTexts = new LinkedHashMap<JFormattedTextField, String>();
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Annuler");
    private Table table;
    private boolean confirmed = false;

    public PopupDialog(Frame owner, TextStyle page, DefaultValues definition) {
        super(owner != null ? owner : InputAlerts.getMainFrame(), definition.getTitle(), true);
        this.page = page;
        this.definition = definition;
    }

    /** The field shown at the given place (0 = first). */
    public void setPainter(int index, JComponent painter) {
        while (painters.size() <= index) {
            painters.add(null);
        }
        painters.set(index, painter);
    }

    /** The table whose cells the fields are bound to. */
    public void setTable(Table table) {
        this.table = table;
    }

    public TextStyle getPage() {
        return page;
    }

    public DefaultValues getDefinition() {
        return definition;
    }

    /**
     * Shows the dialog until it is confirmed or cancelled: a text field shows its element's text,
     * a number field the text of the table cell its element is bound to.
     */
    public void open() {
        JPanel fields = new JPanel(new GridLayout(1, 0, 6, 0));
        for (JComponent painter : painters) {
            if (painter instanceof TextPainter) {
                TextPainter caption = (TextPainter) painter;
                caption.setValue(caption.getDefinition().getDescription());
                caption.setEditable(false);
            }
            else if (painter instanceof NumericTextField) {
                NumericTextField field = (NumericTextField) painter;
                CellValue cell = findCell(((ListElement2) field.getStyle()).getBinding());
                if (cell != null) {
                    field.setText(cell.getTextOrEmpty());
                    field.commitEdit(); // a number in the text is the field's value, so focusing keeps it
                    cells.put(field, cell);
                    shownTexts.put(field, field.getText());
                }
            }
            if (painter != null) {
                fields.add(painter);
            }
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        confirmed = e.getSource() == okButton;
        if (confirmed) {
            // Only a text changed here goes to its cell, so a field sharing the cell does not
            // write its old text back.
            for (Map.Entry<JFormattedTextField, CellValue> entry : cells.entrySet()) {
                String text = entry.getKey().getText();
                if (!text.equals(shownTexts.get(entry.getKey()))) {
                    entry.getValue().setEditValue(text);
                }
            }
            if (table != null) {
                table.refreshRows();
            }
        }
        setVisible(false);
    }

    /** The cell of the table that a reference names, or null. */
    private CellValue findCell(String ref) {
        for (int row = 0; (table != null) && (ref != null) && (row < table.getRowCount()); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                CellValue cell = table.getCell(row, column);
                if ((cell != null) && ref.equals(cell.getValueRef())) {
                    return cell;
                }
            }
        }
        return null;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
