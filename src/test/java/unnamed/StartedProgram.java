package unnamed;

import com.beltavia.app.tool.MainModule;
import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/** Base of the tests that go through the program as its host starts it, with a temporary home. */
public abstract class StartedProgram {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;
    protected static StartupClass module;
    protected static MainModule main;

    /** Starts the program silently for the host stand-in, then sends it the given host command. */
    protected static void start(String command) throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        module.callDocumentEditor(command, null);
        main = module.getMainModule();
        // The program queues the rest of its work (first page, assistant) on the event thread.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        module.callDocumentEditor("document.close", null);
        System.setProperty("user.home", home);
    }
}
