package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The band at the bottom of a dialog with a separating line; the dialog lays out its buttons in
 * the content container.
 */
public class DialogFooter extends JPanel {
    private final JPanel content = new JPanel();

    public DialogFooter() {
        super(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("controlShadow")),
            BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        content.setOpaque(false);
        add(content, BorderLayout.CENTER);
    }

    public Container getContentContainer() {
        return content;
    }

    public Container getButtonPanel() {
        return content;
    }

    public Container getContent() {
        return content;
    }
}
