/*
 * A combo box built with no items of its own is bound to a cell that has codes and labels.
 * Choosing index 1 writes the code "VD" into the cell, and choosing index 0 afterwards writes
 * "NE".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormComboBoxTest {
    @Test
    public void aComboWithoutItemsWritesTheChoiceValuesOfItsCell() {
        TextCell cell = new TextCell("CANTON", true);
        cell.setValues(new String[] { "NE", "VD" }, new String[] { "Neuch\u00e2tel", "Vaud" });
        FormComboBox combo = new FormComboBox("Canton", null, null, false, true);
        combo.bind(cell);
        combo.setSelectedIndex(1);
        assertEquals("VD", cell.getValue());
        // the value written rebuilds the items from the cell
        combo.setSelectedIndex(0);
        assertEquals("NE", cell.getValue());
    }
}
