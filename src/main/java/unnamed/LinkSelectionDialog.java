/*
 * A modal dialog listing link targets with the first one preselected. A double-click, OK or Enter
 * closes it with the selection, while Annuler cancels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one of several link targets.
 */
public class LinkSelectionDialog extends JDialog {

	private final JList<Link> list;
	/**
	 * Stays true unless the dialog is closed with a selection, so closing it by the window's close
	 * button counts as canceled.
	 */
	private boolean canceled = true;

	public LinkSelectionDialog(Navigator navigator, List<Link> targets) {
		// The owner is the navigator's main frame, which must be a Frame for this cast to succeed.
		super((Frame) navigator.getContext().getMainFrame(), "Aller à", true);
		list = new JList<Link>(targets.toArray(new Link[targets.size()]));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (!targets.isEmpty()) {
			list.setSelectedIndex(0);
		}
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					close(false);
				}
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> close(false));
		JButton cancel = new JButton("Annuler");
		cancel.addActionListener(e -> close(true));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void close(boolean cancel) {
		// Closing with nothing selected also counts as canceled, as with an empty target list.
		canceled = cancel || list.getSelectedValue() == null;
		setVisible(false);
	}

	public void showDialog() {
		// The dialog is modal, so this blocks until it is closed; after dispose the result is
		// still read through isCanceled and getSelectedLink.
		setVisible(true);
		dispose();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public Link getSelectedLink() {
		return list.getSelectedValue();
	}
}
