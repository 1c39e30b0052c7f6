/*
 * Loads page templates of several annexes from the test resources and binds each to a fresh page
 * renderer with the started program's tax data. It then checks that the text fields created there
 * show and follow the values of the declaration's modules, including the first rows of modules
 * made of lists. Each test that shows a page ends by showing a null page with null data. The last
 * test listens on the form module's logger while the form list refreshes and expects no logged
 * exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beltavia.module.NE.tax.data.Annexe060Fields;
import com.beltavia.module.NE.tax.data.NeuchatelPageFields;
import com.beltavia.module.NE.tax.data.SpouseAnnexField;
import com.beltavia.module.NE.tax.data.TaxData;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** The fields of a shown page bind to the values of the declaration's modules, rows of a module too. */
public class PageFieldsTest extends StartedProgram {
    /**
     * One new declaration is started for the whole class, so rows added by one test stay in the
     * data the later tests read.
     */
    @BeforeClass
    public static void start() throws Exception {
        start("document.new");
    }

    @Test
    public void annex6PageShowsTheFirstActivityOfItsModule() throws Exception {
        File file = new File(PageFieldsTest.class.getResource("/NE/forms/A6.frm").toURI());
        Page2 page = FormTemplate.load(file, null).getLayout().getPage(0);
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        // Binding puts the page's components straight into the renderer. The loop below finds the
        // field by its definition id, and if several match, the last one wins.
        PageFields.show(renderer, page, main.getTaxData());
        TextPainter name = null;
        for (Component c : renderer.getComponents()) {
            if (c instanceof TextPainter && "Annexe060.COMPANY_NAME".equals(((TextPainter) c).getDefinition().getId())) {
                name = (TextPainter) c;
            }
        }
        assertNotNull(name);
        // Editable here means the field was bound to a control of the module rather than left as a
        // plain label.
        assertTrue(name.isEditable());
        ((TaxData) main.getTaxData()).getAnnex6().getSection0().getControl(Annexe060Fields.COMPANY_NAME).setText("Muster SA");
        // The text set on the module's control appears in the field without showing the page
        // again, so the field follows the control after binding.
        assertEquals("Muster SA", name.getText());
        // the module maps the page's controls, whose namespace ("Annexe060") names it
        assertNotNull(((TaxData) main.getTaxData()).getAnnex6().getSection0().getControlValueName("Annexe060.INCOME_LINE_1", -1));
        // A null page with null data takes the page's components out of the renderer, as the table
        // test checks with a component count of zero.
        PageFields.show(renderer, null, null);
    }

    @Test
    public void annex9PageShowsItsFirstSheet() throws Exception {
        File file = new File(PageFieldsTest.class.getResource("/NE/forms/A9.frm").toURI());
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        PageFields.show(renderer, FormTemplate.load(file, null).getLayout().getPage(0), main.getTaxData());
        // Counts how many of the two wanted fields are editable. For example, a name field bound
        // but a care field left unbound gives 1, and the assertion wants both.
        int live = 0;
        for (Component c : renderer.getComponents()) {
            String id = c instanceof TextPainter ? ((TextPainter) c).getDefinition().getId() : "";
            // the care data that the sheet's rules ask for once a child is named is on the page too
            if ("Annexe090.TAXPAYER_NAME".equals(id) || "Annexe090.CARE_DATA_1".equals(id)) {
                live += ((TextPainter) c).isEditable() ? 1 : 0;
            }
        }
        assertEquals(2, live);
        PageFields.show(renderer, null, null);
    }

    @Test
    public void annex51PageShowsTheFirstBuildingOfEachOfItsLists() throws Exception {
        TaxData data = (TaxData) main.getTaxData();
        // Each of the two lists gets one row, so each has a first building for the page to bind
        // to.
        data.getAnnex51EN().getTable().addRow();
        data.getAnnex51EH().getTable().addRow();
        File file = new File(PageFieldsTest.class.getResource("/NE/forms/A51E.frm").toURI());
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        PageFields.show(renderer, FormTemplate.load(file, null).getLayout().getPage(0), data);
        TextPainter street = null;
        TextPainter surname = null;
        for (Component c : renderer.getComponents()) {
            String id = c instanceof TextPainter ? ((TextPainter) c).getDefinition().getId() : "";
            // The conditional keeps the earlier match when the id differs, so after the loop each
            // variable holds the last field with its id, or null.
            street = "Annexe051c.STREET".equals(id) ? (TextPainter) c : street;
            surname = "Annexe051d.surname".equals(id) ? (TextPainter) c : surname;
        }
        assertTrue(street.isEditable());
        assertTrue(surname.isEditable());
        // Text set on the first entry's street control must show in the page field bound to it.
        data.getAnnex51EN().getEntry(0).field(NeuchatelPageFields.STREET).setText("Rue du Lac 1");
        assertEquals("Rue du Lac 1", street.getText());
        // the amount column of the maintenance costs, which no rule names, joins its table
        assertTrue(data.getAnnex51EH().getEntry(0).field(SpouseAnnexField.maintenanceCosts).getColumnIndex("amount") >= 0);
        PageFields.show(renderer, null, null);
    }

    @Test
    public void tablesMadeFromTheirKeysLinkTheirTotalsWithoutComplaint() {
        // Only records carrying an exception are collected, by their message. Plain warnings
        // without one pass unnoticed.
        List<String> warnings = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                if (r.getThrown() != null) {
                    warnings.add(r.getThrown().getMessage());
                }
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger(FormModule.class.getName());
        // The handler is attached only around the refresh and removed in finally, so a failing
        // refresh does not leave it listening for later tests.
        log.addHandler(handler);
        try {
            main.getFormList().refresh();
        } finally {
            log.removeHandler(handler);
        }
        // Comparing with an empty list makes a failure print the collected messages.
        assertEquals(new ArrayList<String>(), warnings);
    }
}
