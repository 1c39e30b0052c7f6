/*
 * One instance serves as both the renderer and the editor of a column. Items are the shown texts,
 * and values, when given, is a parallel array in which value i belongs to item i. itemOf maps a
 * stored value to its text for display and for the first selection. getCellEditorValue maps the
 * selected index back to its value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders a cell as text and edits it with a choice of items; with values given, the cell holds
 * the value of the chosen item, else the item itself.
 */
public class ComboCellEditor extends BaseCellEditor {
    private final String[] items;
    private final Object[] values;
    private final JComboBox<String> combo;
    private final JLabel label = new JLabel();

    public ComboCellEditor(String[] items, Object[] values, boolean selectionHighlighted, boolean striped) {
        super(selectionHighlighted, striped);
        // A null list becomes an empty array, so the loops and the combo need no null checks.
        this.items = items != null ? items : new String[0];
        this.values = values;
        combo = new JComboBox<String>(this.items);
        combo.addActionListener(this);
        label.setOpaque(true);
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    private String itemOf(Object value) {
        if (values != null) {
            // Bounded by both lengths, so arrays of unequal size never overrun. With values {1, 2}
            // and items {"Oui", "Non"}, the value 2 shows "Non", while 3 is not found and shows as
            // "3".
            for (int i = 0; i < values.length && i < items.length; i++) {
                if (values[i] != null && values[i].equals(value)) {
                    return items[i];
                }
            }
        }
        return value == null ? null : String.valueOf(value);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // A null value shows as an empty label rather than "null".
        String item = itemOf(value);
        label.setText(item == null ? "" : item);
        applyRowColors(label, table, isSelected, row);
        return label;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        setEditingCell(table, row, column);
        combo.setSelectedItem(itemOf(value));
        return combo;
    }

    public Object getCellEditorValue() {
        int index = combo.getSelectedIndex();
        // The index is -1 when nothing is selected; then, or past the end of values, the selected
        // item itself is returned.
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return combo.getSelectedItem();
    }
}
