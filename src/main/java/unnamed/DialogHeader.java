/*
 * Header band for dialogs, with a bold title and a description stacked at the left and an icon at
 * the right. The title, description and icon each have a second setter that only forwards to the
 * first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The band at the top of a dialog: bold title, a description below it and an icon at the right.
 */
public class DialogHeader extends JPanel {
    private final JLabel titleLabel = new JLabel();
    private final JLabel descriptionLabel = new JLabel();
    private final JLabel iconLabel = new JLabel();

    public DialogHeader() {
        // Leaves a 10-pixel gap between the text block and the icon, and 4 pixels vertically.
        super(new BorderLayout(10, 4));
        setBackground(Color.white);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
            BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        // Bold is derived from the label's current font, so the look-and-feel font size is kept.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JPanel texts = new JPanel(new BorderLayout(0, 4));
        texts.setOpaque(false);
        texts.add(titleLabel, BorderLayout.NORTH);
        texts.add(descriptionLabel, BorderLayout.CENTER);
        add(texts, BorderLayout.CENTER);
        add(iconLabel, BorderLayout.EAST);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /** Sets the description; "|" in the text starts a new line. */
    public void setDescription(String description) {
        // "&" is escaped first so the entities added afterwards are not escaped again. "|" becomes
        // a break after escaping, so the break tag stays live. For example, "A<B|C" becomes
        // "<html>A&lt;B<br>C</html>". Null clears the text.
        descriptionLabel.setText(description == null ? null
            : "<html>" + description.replace("&", "&amp;").replace("<", "&lt;").replace("|", "<br>") + "</html>");
    }

    public void setHeaderText(String description) {
        setDescription(description);
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    public void setHeaderIcon(Icon icon) {
        setIcon(icon);
    }
}
