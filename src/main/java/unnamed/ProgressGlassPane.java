package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A glass pane that dims its window, takes all mouse and key input and shows a note and a
 * progress bar in the middle.
 */
public class ProgressGlassPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel note = new JLabel(" ");
    private final JProgressBar progress = new JProgressBar(0, 100);

    public ProgressGlassPane() {
        super(new GridBagLayout());
        setOpaque(false);
        JPanel box = new JPanel(new java.awt.BorderLayout(0, 6));
        box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(12, 16, 12, 16)));
        box.add(note, java.awt.BorderLayout.NORTH);
        box.add(progress, java.awt.BorderLayout.CENTER);
        add(box);
        addMouseListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        setFocusTraversalKeysEnabled(false);
    }

    public void setNote(String text) {
        note.setText(text == null || text.length() == 0 ? " " : text);
    }


    /** Percent done; a negative value shows an indeterminate bar. */
    public void setProgress(int percent) {
        progress.setIndeterminate(percent < 0);
        if (percent >= 0)
            progress.setValue(percent);
    }


    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(255, 255, 255, 150));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
