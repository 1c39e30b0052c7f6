package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavia.app.tool.MainModule;
import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The forms of the started program join the modules of the declaration; a form whose module has data is filled. */
public class FormFilledTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;
    private static StartupClass module;
    private static MainModule main;

    @BeforeClass
    public static void start() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        module.callDocumentEditor("document.new.with.test.data", null);
        main = module.getMainModule();
    }

    @AfterClass
    public static void stop() throws Exception {
        module.callDocumentEditor("document.close", null);
        System.setProperty("user.home", home);
    }

    @Test
    public void eachFormFindsItsModuleAndAFormWithDataIsFilled() {
        main.getFormList().refresh();
        for (Form form : main.getFormList().getForms()) {
            FormModule data = form.getModule();
            assertNotNull(form.getName(), data);
            assertSame(form, main.findFormForModule(data));
            assertEquals(form.getName(), data.hasData(), form.isFilled());
        }
        Form declaration = main.getFormList().findForm("GH", -1);
        assertSame(((com.beltavia.module.NE.tax.data.TaxData) main.getTaxData2()).getDeclaration(), declaration.getModule());
        assertTrue(declaration.isFilled());
    }

    @Test
    public void standardDialogsSpeakTheProgramsLanguage() {
        assertEquals("fr", JComponent.getDefaultLocale().getLanguage());
        assertEquals("Annuler", UIManager.getString("OptionPane.cancelButtonText", JComponent.getDefaultLocale()));
    }
}
