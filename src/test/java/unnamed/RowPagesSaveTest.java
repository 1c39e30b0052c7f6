/*
 * Checks that values typed into editable fields on the row-module pages of forms A9 and A6 survive
 * a round trip through the declaration's binary form, and that reading the same bytes twice into
 * one declaration still leaves a RecalcListener on its canton. The program is started once for the
 * class through the base class, so both tests share that module and its tax data. The field helper
 * loads a form template from the test classpath, shows its first page on a renderer bound to the
 * given data, and returns the editable text field whose definition id matches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltavia.app.tool.InstanceContext;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Values typed on the pages of a module of rows (annexes 6 and 9) are saved and read back. */
public class RowPagesSaveTest extends StartedProgram {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the whole class, so the second test writes out whatever the main tax data
        // holds at that point, typed values included if the first test ran before it.
        start("document.new");
    }

    @Test
    public void typedRowValuesAreReadBack() throws Exception {
        PageRenderer2 renderer = new PageRenderer2(main.getContext(), false);
        field(renderer, "A9", "Annexe090.TAXPAYER_NAME", main.getTaxData()).setText("Muster Anna");
        field(renderer, "A6", "Annexe060.COMPANY_NAME", main.getTaxData()).setText("Muster SA");
        // This has to come before writeTo: the typed text only reaches the tax data here, so
        // writing first would save the fields without it.
        PageFields.show(renderer, null, null); // stores the typed text

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        main.getTaxData().writeTo(new DataOutputStream(bytes));
        // A fresh declaration with its own InstanceContext, so any value found in it afterwards
        // can only come from the bytes read below.
        AppContext read = TaxDataFactory.createTaxData(false, new InstanceContext());
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The same renderer is reused; field shows the page again, now bound to the declaration
        // read back, so getText reports the value that was read.
        assertEquals("Muster Anna", field(renderer, "A9", "Annexe090.TAXPAYER_NAME", read).getText());
        assertEquals("Muster SA", field(renderer, "A6", "Annexe060.COMPANY_NAME", read).getText());
        PageFields.show(renderer, null, null);
    }

    /** A declaration read into one already read builds its modules anew and listens to their values again. */
    @Test
    public void aDeclarationReadTwiceStillFollowsItsCanton() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        main.getTaxData().writeTo(new DataOutputStream(bytes));
        TaxDataNP read = (TaxDataNP) TaxDataFactory.createTaxData(false, new InstanceContext());
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The second readFrom goes into a declaration that is already filled, which is the case
        // under test: the check below fails if this read leaves the canton without a
        // RecalcListener.
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertTrue(Arrays.stream(read.getTaxData().getKanton().getPropertyChangeListeners()).anyMatch(l -> l instanceof RecalcListener));
    }

    /** Shows the first page of the form on the renderer and gives its editable field of the id. */
    private static TextPainter field(PageRenderer2 renderer, String form, String id, AppContext data) throws Exception {
        // For form "A9" this resolves "/NE/forms/A9.frm"; getResource gives null when the template
        // is not on the test classpath, and toURI then throws NullPointerException.
        File file = new File(RowPagesSaveTest.class.getResource("/NE/forms/" + form + ".frm").toURI());
        PageFields.show(renderer, FormTemplate.load(file, null).getLayout().getPage(0), data);
        for (Component c : renderer.getComponents()) {
            // The id must match and the field must be editable, so a read-only painter with the
            // same id is skipped; if no component qualifies, the loop ends in the AssertionError
            // below.
            if (c instanceof TextPainter && id.equals(((TextPainter) c).getDefinition().getId()) && ((TextPainter) c).isEditable()) {
                return (TextPainter) c;
            }
        }
        throw new AssertionError("no field " + id);
    }
}
