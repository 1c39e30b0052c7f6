package unnamed;

import static org.junit.Assert.assertTrue;

import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The test tools of the module: generate test data, show the tax data, run the checks. */
public class SampleValuesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String home = System.getProperty("user.home");

    @After
    public void restore() throws Exception {
        System.setProperty("user.home", home);
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    private static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (Component c : container.getComponents()) {
            text.append(c instanceof JTextArea ? ((JTextArea) c).getText() : c instanceof Container ? text((Container) c) : "");
        }
        return text.toString();
    }

    @Test
    public void testDataIsGeneratedShownAndChecked() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        StartupClass module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        module.callDocumentEditor("document.new", null);
        ActionManager actions = module.getContext().getActionManager();
        StringBuilder shown = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            ActionEvent event = new ActionEvent(module, ActionEvent.ACTION_PERFORMED, "");
            actions.getAction("generateTestData").actionPerformed(event);
            actions.getAction("viewUtd").actionPerformed(event);
            for (Window window : Window.getWindows()) {
                if (window instanceof TaxViewFrame && window.isVisible()) {
                    shown.append(text((Container) window));
                }
            }
            actions.getAction("runTests").actionPerformed(event);
        });
        assertTrue(shown.toString(), shown.toString().contains("VORNAME_ST = Peter"));
        assertTrue(module.getContext().getTaxChecker().isShown());
        assertTrue(module.getContext().getTaxChecker().getResults().getProblemCount() > 0);
        module.callDocumentEditor("document.close", null);
    }
}
