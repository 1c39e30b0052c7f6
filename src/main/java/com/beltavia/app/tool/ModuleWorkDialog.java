package com.beltavia.app.tool;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small modal window that does one piece of work of the module as soon as it is open and then
 * closes; the user sees what happens meanwhile.
 */
abstract class ModuleWorkDialog extends JDialog {
    private static final Logger LOG = Logger.getLogger(ModuleWorkDialog.class.getName());

    protected final MainModule module;
    protected final JProgressBar progressBar = new JProgressBar(0, 100);
    private Throwable failure;

    ModuleWorkDialog(MainModule module, String text) {
        super((Frame) MainFrameHolder.getInstance().getMainFrame(), MainFrameHolder.getInstance().getTitle(), true);
        this.module = module;
        progressBar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(text), BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setSize(Math.max(getWidth(), 320), getHeight());
        setLocationRelativeTo(getOwner());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        runWork();
                    }
                });
            }
        });
    }

    private void runWork() {
        failure = null;
        try {
            work();
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "work of " + getClass().getSimpleName() + " failed", t);
            failure = t;
        } finally {
            if (closesAfterWork() || failure != null) {
                setVisible(false);
            }
        }
    }

    /** Whether the window closes when work returns; else the work closes it later. */
    protected boolean closesAfterWork() {
        return true;
    }

    /** The work, run on the event thread while the window is open. */
    protected abstract void work();

    /** Opens the window and returns once the work is done. */
    public void showModal() {
        setVisible(true);
        Throwable t = failure;
        failure = null;
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t != null) {
            throw new RuntimeException(t);
        }
    }
}
