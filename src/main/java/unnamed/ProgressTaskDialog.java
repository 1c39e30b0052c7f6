package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog that shows progress while its task runs in the background and closes when the
 * task ends. Without a progress bar of the caller's, an indeterminate one is shown.
 */
public abstract class ProgressTaskDialog extends JDialog {
    private static final Logger LOGGER = Logger.getLogger(ProgressTaskDialog.class.getName());

    private final JProgressBar progressBar;

    protected ProgressTaskDialog(Frame owner, JProgressBar progressBar) {
        super(owner, true);
        this.progressBar = progressBar;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(owner != null ? owner.getTitle() : "");
        JProgressBar shown = progressBar;
        if (shown == null) {
            shown = new JProgressBar();
            shown.setIndeterminate(true);
        }
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(new JLabel("Veuillez patienter..."), BorderLayout.NORTH);
        content.add(shown, BorderLayout.CENTER);
        setContentPane(content);
        setSize(360, 110);
        setLocationRelativeTo(owner);
    }

    /** The work to do; runs off the event thread. */
    protected abstract void runTask();

    /** The caller's progress bar, or null. */
    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** Runs the task and shows the dialog until it has ended. */
    public void showDialog() {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    runTask();
                } catch (RuntimeException e) {
                    LOGGER.log(Level.WARNING, "Task failed", e);
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setVisible(false);
                        }
                    });
                }
            }
        }, "ProgressTask");
        worker.start();
        setVisible(true);
    }
}
