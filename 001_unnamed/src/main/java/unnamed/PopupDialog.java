package unnamed;

import com.beltavia.app.tool.InputAlerts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * A small modal input dialog built like a table control: its fields (painters) side by side in
 * the order of the definition's elements; confirming takes over the values and refreshes the
 * table they belong to.
 */
public class PopupDialog extends JDialog implements ActionListener {
    private static final Logger LOGGER = Logger.getLogger(PopupDialog.class.getName());

    private final TextStyle page;
    private final DefaultValues definition;
    private final List<JComponent> painters = new ArrayList<JComponent>();
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Annuler");
    private Table table;
    private boolean confirmed = false;

    public PopupDialog(Frame owner, TextStyle page, DefaultValues definition) {
        super(owner != null ? owner : InputAlerts.getMainFrame(), definition.getTitle(), true);
        this.page = page;
        this.definition = definition;
    }

    /** The field shown at the given place (0 = first). */
    public void setPainter(int index, JComponent painter) {
        while (painters.size() <= index) {
            painters.add(null);
        }
        painters.set(index, painter);
    }

    /** The table whose cells the fields are bound to. */
    public void setTable(Table table) {
        this.table = table;
    }

    public TextStyle getPage() {
        return page;
    }

    public DefaultValues getDefinition() {
        return definition;
    }

    /** Shows the dialog until it is confirmed or cancelled. */
    public void open() {
        JPanel fields = new JPanel(new GridLayout(1, 0, 6, 0));
        for (JComponent painter : painters) {
            if (painter != null) {
                fields.add(painter);
            }
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        confirmed = e.getSource() == okButton;
        if (confirmed) {
            for (JComponent painter : painters) {
                if (painter instanceof JFormattedTextField) {
                    try {
                        ((JFormattedTextField) painter).commitEdit();
                    } catch (ParseException ex) {
                        LOGGER.log(Level.FINE, "value not taken over", ex);
                    }
                }
            }
            if (table != null) {
                table.refreshRows();
            }
        }
        setVisible(false);
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
