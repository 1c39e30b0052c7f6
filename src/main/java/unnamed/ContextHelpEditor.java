/*
 * A non-modal dialog, built on the first open, edits the entry the context help panel currently
 * shows. refresh copies the panel's id, header and text into the fields. save hands them back to
 * the panel under that id and reports a failed save in an error dialog.
 */
package unnamed;

import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.InstanceContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Developer window to write the context help entry the help panel shows, saved to its help file.
 */
public class ContextHelpEditor {
	private final InstanceContext context;
	private JDialog dialog;
	private final JLabel idLabel = new JLabel();
	private final JTextField headerField = new JTextField();
	private final JTextArea textArea = new JTextArea(12, 40);
	/**
	 * The id loaded by the last refresh; save writes to this entry even if the panel has moved on
	 * since then.
	 */
	private String id;

	public ContextHelpEditor(InstanceContext context) {
		this.context = context;
	}

	/** Opens the editor on the entry of the help panel. */
	public void open() {
		if (dialog == null) {
			createDialog();
		}
		dialog.setVisible(true);
		// Called after setVisible, because refresh does nothing while the dialog is hidden.
		refresh();
	}

	/** Loads the entry the help panel now shows, while the editor is open. */
	public void refresh() {
		if (dialog == null || !dialog.isVisible()) {
			return;
		}
		ContextHelpPanel panel = context.getContextHelp();
		id = panel.getCurrentId();
		HelpItem item = panel.getCurrentItem();
		idLabel.setText(id == null ? "" : id);
		headerField.setText(item == null ? "" : item.getHeader());
		textArea.setText(item == null ? "" : item.getText());
		// Puts the caret at the start, so a long text is shown from its top.
		textArea.setCaretPosition(0);
	}

	private void save() {
		// With no id loaded, nothing is saved and no error appears.
		if (id != null && !context.getContextHelp().saveItem(id, new HelpItem(headerField.getText(), textArea.getText()))) {
			ErrorDialogs.showError("L'aide \"" + id + "\" n'a pas pu être enregistrée.");
		}
	}

	private void createDialog() {
		dialog = new JDialog(context.getMainFrame(), "Éditer l'aide contextuelle", false);
		// The dialog does not take the focus when shown, so the control the user is working in
		// keeps it.
		dialog.setAutoRequestFocus(false);
		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(idLabel, BorderLayout.NORTH);
		top.add(headerField, BorderLayout.CENTER);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JButton save = new JButton("Enregistrer");
		save.addActionListener(e -> save());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		dialog.getContentPane().add(top, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
	}
}
