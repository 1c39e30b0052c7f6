/*
 * The test starts this class's main in a second JVM, using the same Java binary and classpath and
 * a fresh temporary home folder. That main starts the program, polls until its main frame is
 * showing, then fires the exit action on the event thread. If exit does not end the JVM, main
 * sleeps a minute and exits with code 3. The test therefore passes only when the process ends
 * within 50 seconds with code 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.module.NE.app.StartupClass;

/** Exit from the menu ends the program started on its own, which runs in a second JVM here. */
public class ExitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The second JVM: starts the program, waits for its window, then chooses exit. */
    public static void main(String[] args) throws Exception {
        StartupClass.main(new String[0]);
        // Polls at most 200 times at 100 ms, about 20 seconds, until the main frame exists and is
        // showing.
        for (int i = 0; i < 200 && (MainFrameHolder.getInstance().getMainFrame() == null
                || !MainFrameHolder.getInstance().getMainFrame().isShowing()); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> MainFrameHolder.getInstance().getMainFrame().getContext().getActionManager()
                .getAction("exitWithLabel").actionPerformed(new ActionEvent(MainFrameHolder.getInstance(), 0, "exit")));
        // Reached only if the exit action left the JVM running; the 60-second wait outlasts the
        // test's 50-second limit, so that case fails as a timeout or as code 3.
        Thread.sleep(60000);
        System.exit(3);
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + tmp.newFolder("home"), ExitTest.class.getName());
        // Standard error is merged into standard output and both go to a file, so the child cannot
        // stall on a full pipe that nobody reads.
        builder.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt"));
        Process process = builder.start();
        assertTrue("program ended", process.waitFor(50, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }
}
