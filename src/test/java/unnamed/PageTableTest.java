/*
 * Shows the second page of the annex 2 template on a fresh renderer bound to the new declaration.
 * It then picks the table component whose current value is the annex's table itself, compared by
 * identity. One test checks that cells bind to the table's cells, that rows stack downward and
 * that text goes from field to cell and back. The other checks that a wheel notch scrolls by one
 * row after rows are added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavia.module.NE.tax.data.Annexe020Keys;
import com.beltavia.module.NE.tax.data.TaxData;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** A table of a shown page: a row of number fields per row of the module's table. */
public class PageTableTest extends StartedProgram {
    @BeforeClass
    public static void start() throws Exception {
        start("document.new");
    }

    @Test
    public void annex2TableShowsItsRowsAsNumberFields() throws Exception {
        File file = new File(PageTableTest.class.getResource("/NE/forms/A2.frm").toURI());
        // Page index 1 is the template's second page, the one holding the table.
        Page2 page = FormTemplate.load(file, null).getLayout().getPage(1);
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        PageFields.show(renderer, page, main.getTaxData());
        Table rows = ((TaxData) main.getTaxData()).getAnnex2().table_(Annexe020Keys.TP_TABLE_A021);
        ControlTable table = null;
        for (Component c : renderer.getComponents()) {
            // Identity comparison picks, among any table components on the page, the one backed by
            // this very table.
            if (c instanceof ControlTable && ((ControlTable) c).getCurrentValue() == rows) {
                table = (ControlTable) c;
            }
        }
        assertNotNull(table);
        assertEquals("the visible rows", 5, rows.getRowCount());
        // Controls are addressed by row then column: row 1, column 2 is the base amount of the
        // second row.
        NumericTextField base = (NumericTextField) table.getControl(1, 2);
        // The field must hold the cell object itself, not an equal value, so edits reach the
        // table.
        assertSame(rows.cell(1, Annexe020Keys.TP_A021_BASE), base.getBoundValue());
        assertTrue(base.isEditable());
        assertTrue("the second row sits below the first",
                base.getBounds2D().getY() > ((NumericTextField) table.getControl(0, 2)).getBounds2D().getY());
        TextPainter description = (TextPainter) table.getControl(1, 0); // a text column, as text
        description.setText("Repas");
        // Posting the action event commits the typed text to the cell. Without it the cell would
        // keep its old value.
        description.postActionEvent();
        assertEquals("Repas", rows.cell(1, Annexe020Keys.TP_A021_DESCRIPTION).getValue());
        // Reading back from the cell must leave the same text, so a round trip does not turn the
        // text column into a number.
        description.updateValue();
        assertEquals("the field shows the cell's text", "Repas", description.getText());
        PageFields.show(renderer, null, null);
        // Zero components left means the table's controls were added to the renderer and removed
        // with the page.
        assertEquals("the table's parts go with the page", 0, renderer.getComponentCount());
    }

    @Test
    public void oneWheelNotchScrollsOneRow() throws Exception {
        File file = new File(PageTableTest.class.getResource("/NE/forms/A2.frm").toURI());
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        PageFields.show(renderer, FormTemplate.load(file, null).getLayout().getPage(1), main.getTaxData());
        Table rows = ((TaxData) main.getTaxData()).getAnnex2().table_(Annexe020Keys.TP_TABLE_A021);
        ControlTable table = null;
        for (Component c : renderer.getComponents()) {
            if (c instanceof ControlTable && ((ControlTable) c).getCurrentValue() == rows) {
                table = (ControlTable) c;
            }
        }
        // Three rows beyond the five shown make the table longer than its view, so it must scroll.
        for (int i = 0; i < 3; i++) {
            table.insertRow(); // each new row checks again whether the table scrolls
        }
        int bottom = table.getScrollValue();
        Component cell = table.getControl(0, 2);
        // One notch upward: unit scrolling with amount 1 and rotation -1. If the inserts leave the
        // scroll value at 3, the expected value is 2.
        cell.dispatchEvent(new MouseWheelEvent(cell, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(bottom - 1, table.getScrollValue());
        PageFields.show(renderer, null, null);
    }
}
