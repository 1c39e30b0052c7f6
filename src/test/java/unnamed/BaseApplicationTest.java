package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The host commands of an embedded module (callDocumentEditor2, performAction). */
public class BaseApplicationTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;

    @BeforeClass
    public static void setHome() {
        // The real value is kept so restoreHome can set it back after the last test.
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", home);
    }

    /**
     * Fills a property bag through the command get.mandant.properties, which answers null, and
     * returns its firstName value; a new declaration gives null.
     */
    private static String firstName(StartupClass module) throws Exception {
        PropertyBag client = new PropertyBag();
        assertEquals(null, module.callDocumentEditor("get.mandant.properties", new Object[]{client}));
        return client.getProperty("firstName").getStringValue();
    }

    @Test
    public void hostCommandsAnswerAndTheDeclarationGoesBackToTheHost() throws Exception {
        DocumentManagerStandIn host = new DocumentManagerStandIn();
        StartupClass module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{host});
        module.callDocumentEditor("document.new.with.test.data", null);
        assertEquals("Peter", firstName(module));
        // Action 72 answers with the declaration as bytes; ISO-8859-1 maps each byte to one char,
        // so the name can be found in the raw data.
        byte[] data = (byte[]) module.performAction(72, null);
        assertTrue(new String(data, StandardCharsets.ISO_8859_1).contains("Peter"));
        assertFalse("the host refuses every licence", module.getMainModule().isLicensed());
        module.callDocumentEditor("document.close", null);
        assertTrue(host.isClosing());
        assertNotNull("closing saves the declaration to the host", host.getSavedDeclaration());

        StartupClass reopened = new StartupClass("test");
        reopened.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        // A second module with its own host loads the saved bytes from a stream, so the name has
        // to come from the data and not from the first module.
        reopened.callDocumentEditor("document.load", new Object[]{new ByteArrayInputStream(host.getSavedDeclaration())});
        assertEquals("Peter", firstName(reopened));
        reopened.callDocumentEditor("document.new", null);
        assertEquals("a new declaration is empty", null, firstName(reopened));
        reopened.callDocumentEditor("document.close", null);
    }

    @Test
    public void unknownCommandsAndActionsAreRefused() throws Exception {
        StartupClass module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        // An unknown action number answers with a text instead of throwing, while an unknown
        // command below throws with its own name as the message.
        assertEquals("Unknown Action", module.performAction(1, null));
        try {
            module.callDocumentEditor("document.print", null);
            fail();
        } catch (UnsupportedOperationException e) {
            assertEquals("document.print", e.getMessage());
        }
        try {
            // An empty stream is no declaration, so loading it throws with the module's message.
            module.callDocumentEditor("document.load", new Object[]{new ByteArrayInputStream(new byte[0])});
            fail();
        } catch (Exception e) {
            assertEquals("Failed to create tax decalaration.", e.getMessage());
        }
        module.callDocumentEditor("document.close", null);
    }
}
