/*
 * Builds a modal dialog with a password field, an optional case hint and OK and cancel buttons,
 * and tells whether the user cancelled. showDialog blocks until an action or closing the window
 * hides the dialog. After that, isCancelled and getPassword give the outcome.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the password of a protected data file.
 */
public class PasswordDialog extends JDialog implements ActionListener {
    private final JPasswordField field = new JPasswordField(20);
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Annuler");
    /**
     * Starts true, so closing the window without a button counts as cancelling.
     */
    private boolean cancelled = true;

    /**
     * @param showHint whether to remind that upper and lower case letters differ
     */
    public PasswordDialog(Frame owner, boolean showHint) {
        super(owner, "Mot de passe", true);
        JPanel fields = new JPanel(new GridLayout(0, 1, 0, 4));
        fields.add(new JLabel("Ce fichier est protégé par un mot de passe. Mot de passe :"));
        fields.add(field);
        if (showHint) {
            fields.add(new JLabel("Les majuscules et les minuscules sont distinguées."));
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Enter in the field fires this action too, and counts as confirming.
        field.addActionListener(this);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        // Any source but the cancel button, whether OK or Enter in the field, confirms.
        cancelled = e.getSource() == cancelButton;
        setVisible(false);
    }

    /** Shows the dialog until OK or cancel. */
    public void showDialog() {
        // Reset before each showing, since the dialog can be shown again. The modal setVisible
        // returns only once the dialog is hidden.
        cancelled = true;
        setVisible(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getPassword() {
        // Copies the field's characters into a new String, which is empty when nothing was typed.
        return new String(field.getPassword());
    }

    public String getEnteredPassword() {
        return getPassword();
    }
}
