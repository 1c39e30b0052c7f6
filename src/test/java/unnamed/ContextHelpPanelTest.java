/*
 * Starts the module in developer mode with its data root and home in a temporary folder, writes
 * French and German help files for the PD form into the module's help folder, and asks the main
 * module to show the help for a control. The context help panel must then show the control's own
 * item, else its group's item, else just the id. The after method clears the system properties and
 * disposes every window, so later tests start from the usual settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** In developer mode the control in focus shows its context help from the module's French help files. */
public class ContextHelpPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * This is read when the test object is made, before the test changes user.home, so restore can
     * set it back.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restore() throws Exception {
        System.setProperty("user.home", home);
        System.clearProperty("dm.root");
        System.clearProperty("dm.debug");
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    public void focusedControlShowsItsHelp() throws Exception {
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        System.setProperty("dm.root", tmp.getRoot().getPath());
        System.setProperty("dm.debug", "true");
        StartupClass module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        // The help folder comes from the current configuration and depends on whether the main
        // module is enabled; mkdirs creates it, since the test writes into it.
        File folder = new File(AppConfig.current().getHelpFolder(module.getMainModule().isEnabled()));
        folder.mkdirs();
        // The id aide.nom appears twice, and the first item, with header Nom, is the one expected
        // below.
        String items = "<help><items>"
                + "<item><id>aide.nom</id><header>Nom</header><text>Le nom de famille.</text></item>"
                + "<item><id>NOM</id><header>Groupe</header><text>Les noms.</text></item>"
                + "<item><id>aide.nom</id><header>Double</header><text>ignoré</text></item></items></help>";
        Files.write(new File(folder, "PD_fr.xml").toPath(), items.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "PD_de.xml").toPath(),
                "<help><items><item><id>ALTER</id><header>Alter</header></item></items></help>".getBytes(StandardCharsets.UTF_8));

        // showControlInfo runs on the event thread, and the empty task after it waits for whatever
        // it queued there.
        SwingUtilities.invokeAndWait(() -> module.getMainModule().showControlInfo(
                new ValueInfo("NAME_ST", "NOM", "PD", 0, null, "aide.nom"), 0));
        SwingUtilities.invokeAndWait(() -> { });
        ContextHelpPanel panel = module.getContext().getContextHelp();
        assertEquals("aide.nom", panel.getCurrentId());
        assertEquals("Nom", panel.getCurrentItem().getHeader());

        // without help of its own the control shows its group's help, else its id without help
        panel.show("PD", "NAME_ST", "NOM", "aide.autre");
        assertEquals("Les noms.", panel.getCurrentItem().getText());
        // ALTER has no group or help id and only the German file holds it, so the panel shows the
        // id alone.
        panel.show("PD", "ALTER", null, null);
        assertEquals("ALTER", panel.getCurrentId());
        assertNull("help of another language stays out", panel.getCurrentItem());
        module.callDocumentEditor("document.close", null);
    }
}
