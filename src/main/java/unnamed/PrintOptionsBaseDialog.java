/*
 * Lets the user pick which entries go with the annual printing, as a checklist in which every
 * entry starts checked. The constructor turns the given entries into checkboxes. Text typed in the
 * field adds one more checked box. getSelection returns the texts of the boxes that are still
 * checked. A single listener object serves the add button, the text field, OK and Cancel, and
 * onActionPerformed tells these four apart by the event source.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.BoxLayout;

/**
 * Chooses the entries printed with the annual printing: the entries kept so far are offered
 * checked, new ones can be added; the checked ones are the selection.
 */
public class PrintOptionsBaseDialog extends BaseDialog {
    /**
     * Holds the same checkboxes as the list panel, in the same order; getSelection reads this
     * list, not the panel's children.
     */
    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    private final JPanel list = new JPanel();
    private final JTextField newEntry = new JTextField(24);
    private final JButton addButton = new JButton("Ajouter");
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Annuler");

    public PrintOptionsBaseDialog(ParentFrame owner, String[] entries) {
        super(owner);
        setTitle("Impression annuelle");
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        // A null array leaves the list empty, and the user can still add entries.
        if (entries != null) {
            for (String entry : entries) {
                addEntry(entry);
            }
        }
        PrintOptionsActionListener listener = new PrintOptionsActionListener(this);
        addButton.addActionListener(listener);
        newEntry.addActionListener(listener);
        okButton.addActionListener(listener);
        cancelButton.addActionListener(listener);
    }

    private void addEntry(String entry) {
        // Duplicate texts are not filtered, so the same text can appear twice and be returned
        // twice.
        JCheckBox box = new JCheckBox(entry, true);
        boxes.add(box);
        list.add(box);
    }

    @Override
    protected JComponent buildContent() {
        JScrollPane scroll = new JScrollPane(list);
        // The size is fixed at 360 by 220, so a long list scrolls instead of growing the dialog.
        scroll.setPreferredSize(new Dimension(360, 220));
        JPanel add = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add.add(newEntry);
        add.add(addButton);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(add, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(scroll, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setDefaultButton(okButton);
        return content;
    }

    void onActionPerformed(ActionEvent e) {
        // Pressing Enter in the field and clicking the add button do the same thing; text that is
        // blank after trimming is ignored, and "  Rent " is added as "Rent".
        if (e.getSource() == addButton || e.getSource() == newEntry) {
            String text = newEntry.getText().trim();
            if (text.length() > 0) {
                addEntry(text);
                newEntry.setText("");
                // The panel may already be on screen, so it has to lay itself out and repaint
                // again before the new box shows.
                list.revalidate();
                list.repaint();
            }
        } else if (e.getSource() == okButton) {
            accept();
        } else if (e.getSource() == cancelButton) {
            cancel();
        }
    }

    public boolean hasSelection() {
        // Rebuilds the whole selection array only to test whether it is empty.
        return getSelection().length > 0;
    }

    /** The checked entries, in list order. */
    public String[] getSelection() {
        List<String> selected = new ArrayList<String>();
        for (JCheckBox box : boxes) {
            if (box.isSelected()) {
                selected.add(box.getText());
            }
        }
        return selected.toArray(new String[0]);
    }
}
