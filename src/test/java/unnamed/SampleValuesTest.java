package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
    /**
     * Captured when the test instance is built, before the test overwrites user.home, so that
     * restore can put the old value back.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restore() throws Exception {
        System.setProperty("user.home", home);
        System.clearProperty("dm.root");
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /**
     * Recurses through nested containers and joins the text of every JTextArea in component order;
     * other components add nothing. A window holding a panel with two text areas reading "a" and
     * "b" yields "ab".
     */
    private static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (Component c : container.getComponents()) {
            text.append(c instanceof JTextArea ? ((JTextArea) c).getText() : c instanceof Container ? text((Container) c) : "");
        }
        return text.toString();
    }

    @Test
    public void testDataIsGeneratedShownAndChecked() throws Exception {
        // Points the program's home at the temporary folder, so files the program writes there go
        // into the temporary folder and are discarded with it.
        System.setProperty("user.home", tmp.getRoot().getPath());
        // the program folder holds the form templates, whose fields a page shows
        System.setProperty("dm.root", new java.io.File("target/classes").getAbsolutePath());
        StartupClass module = new StartupClass("test");
        module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
        module.callDocumentEditor("document.new", null);
        ActionManager actions = module.getContext().getActionManager();
        StringBuilder shown = new StringBuilder();
        // All three actions run in a single event-thread task, so they run in order, and the
        // windows are read right after viewUtd and before runTests.
        SwingUtilities.invokeAndWait(() -> {
            ActionEvent event = new ActionEvent(module, ActionEvent.ACTION_PERFORMED, "");
            actions.getAction("generateTestData").actionPerformed(event);
            actions.getAction("viewUtd").actionPerformed(event);
            for (Window window : Window.getWindows()) {
                // Only visible TaxViewFrame windows count; hidden or other windows add nothing to
                // the shown text.
                if (window instanceof TaxViewFrame && window.isVisible()) {
                    shown.append(text((Container) window));
                }
            }
            actions.getAction("runTests").actionPerformed(event);
        });
        // The shown text doubles as the failure message, so a failed check prints what the window
        // actually displayed.
        assertTrue(shown.toString(), shown.toString().contains("VORNAME_ST = Peter"));
        assertTrue(module.getContext().getTaxChecker().isShown());
        assertTrue(module.getContext().getTaxChecker().getResults().getProblemCount() > 0);

        // "Effacer la page" on the master data page shown from the forms menu: "No" keeps its values, "Yes" empties them
        Cell name = PageFields.findModule(module.getMainModule().getTaxData(), "PD").getGeneratedValue("PD.Vorname_ST");
        SwingUtilities.invokeAndWait(() -> new PageAction(module.getMainModule().getFormList().findForm("PD", -1), 1)
                .actionPerformed(new ActionEvent(module, ActionEvent.ACTION_PERFORMED, "")));
        // "No" has to be tested first: answering "Yes" first would empty the page and leave
        // nothing for the "No" case to keep.
        cleanupPage(module, 1);
        assertEquals("Peter", name.getValue());
        cleanupPage(module, 0);
        assertNull(name.getValue());
        module.callDocumentEditor("document.close", null);
    }

    /** Runs cleanupPage and answers its question with the option button of the index (0: yes). */
    private static void cleanupPage(StartupClass module, int option) throws Exception {
        // invokeLater, not invokeAndWait: the action waits in a modal dialog on the event thread,
        // so waiting for it here would block until the dialog is answered, and it never would be.
        // The modal dialog keeps pumping events, so the invokeAndWait calls below still run.
        SwingUtilities.invokeLater(() -> module.getContext().getActionManager().getAction("cleanupPage")
                .actionPerformed(new ActionEvent(module, ActionEvent.ACTION_PERFORMED, "")));
        // A one-element array, because the lambda cannot assign to a local variable.
        JOptionPane[] pane = new JOptionPane[1];
        // Polls up to 200 times with a 50 ms pause after each try, about 10 seconds. If no dialog
        // appears, pane[0] stays null and the next step fails with a NullPointerException, wrapped
        // by invokeAndWait in an InvocationTargetException.
        for (int i = 0; i < 200 && pane[0] == null; i++, Thread.sleep(50)) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    // A dialog built by JOptionPane has the option pane as the first component of
                    // its content pane; that is how the question dialog is told apart from other
                    // dialogs.
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
                            && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                        pane[0] = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    }
                }
            });
        }
        // With no custom options (getOptions null) the value is the button index as an Integer, 0
        // being yes; with custom options the value must be the option object itself, so the index
        // picks it from the array. Setting the value closes the dialog.
        SwingUtilities.invokeAndWait(() -> pane[0].setValue(pane[0].getOptions() == null ? option : pane[0].getOptions()[option]));
        // An empty task that flushes the events queued after the answer, so the value checks that
        // follow see the action's result.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
