/*
 * Starts the program once, through the inherited start, with a document that has test data. The
 * test then checks each listed form: its module must be present, the form must be the one found
 * back for that module, and it must count as filled exactly when the module has data. A second
 * test checks that the standard Swing dialogs use French labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import javax.swing.JComponent;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The forms of the started program join the modules of the declaration; a form whose module has data is filled. */
public class FormFilledTest extends StartedProgram {
    @BeforeClass
    public static void start() throws Exception {
        start("document.new.with.test.data");
    }

    @Test
    public void eachFormFindsItsModuleAndAFormWithDataIsFilled() {
        // The list is refreshed first, so it reflects the declaration the program loaded.
        main.getFormList().refresh();
        for (Form form : main.getFormList().getForms()) {
            FormModule data = form.getModule();
            assertNotNull(form.getName(), data);
            // The lookup must return the very same form object, not an equal copy.
            assertSame(form, main.findFormForModule(data));
            assertEquals(form.getName(), data.hasData(), form.isFilled());
        }
        // The form found as "GH" must carry the declaration object of the tax data itself; with
        // test data loaded, it is filled.
        Form declaration = main.getFormList().findForm("GH", -1);
        assertSame(((com.beltavia.module.NE.tax.data.TaxData) main.getTaxData()).getDeclaration(), declaration.getModule());
        assertTrue(declaration.isFilled());
    }

    @Test
    public void standardDialogsSpeakTheProgramsLanguage() {
        assertEquals("fr", JComponent.getDefaultLocale().getLanguage());
        // "Annuler" is the French cancel label, looked up with the default locale.
        assertEquals("Annuler", UIManager.getString("OptionPane.cancelButtonText", JComponent.getDefaultLocale()));
    }
}
