/*
 * Shows a dialog with a wrapping text area, plus name and e-mail fields when contact is wanted,
 * and mails the text to the program's contact address. showDialog collects the input and builds
 * the body, and send encodes subject and body into a mailto link.
 */
package unnamed;

import com.beltavia.app.tool.DesktopOpener;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainFrameHolder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Lets the user write a remark about the program, with name and e-mail when asked for, and hands
 * it to the mail program, addressed to the program's contact address.
 */
public class FeedbackDialog {

	private final InstanceContext context;
	private final boolean withContact;
	/**
	 * Used both in the dialog title, after the program title, and as the mail subject.
	 */
	private final String subject;

	public FeedbackDialog(InstanceContext context, boolean withContact) {
		this(context, withContact, "Remarque");
	}

	protected FeedbackDialog(InstanceContext context, boolean withContact, String subject) {
		this.context = context;
		this.withContact = withContact;
		this.subject = subject;
	}

	public void showDialog() {
		JTextField name = new JTextField(24);
		JTextField email = new JTextField(24);
		JTextArea text = new JTextArea(8, 40);
		text.setLineWrap(true);
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		if (withContact) {
			// Two rows of label and field, so each label sits to the left of its field.
			JPanel contact = new JPanel(new GridLayout(2, 2, 4, 4));
			contact.add(new JLabel("Nom :"));
			contact.add(name);
			contact.add(new JLabel("E-mail :"));
			contact.add(email);
			panel.add(contact, BorderLayout.NORTH);
		}
		panel.add(new JScrollPane(text), BorderLayout.CENTER);
		int answer = JOptionPane.showConfirmDialog(context.getMainFrame(), panel,
				MainFrameHolder.getInstance().getTitle() + " - " + subject, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, closing the dialog or text of only blanks sends nothing.
		if (answer != JOptionPane.OK_OPTION || text.getText().trim().length() == 0) {
			return;
		}
		// The contact lines follow a blank line. For example, text "Hi", name "N" and e-mail "e"
		// give "Hi\n\nN\ne".
		String body = text.getText() + (withContact ? "\n\n" + name.getText() + "\n" + email.getText() : "");
		send(body);
	}

	private void send(String body) {
		// the desktop opener hands the mailto link to the mail program and reports its failures
		String address = MainFrameHolder.getInstance().getContactAddress();
		DesktopOpener.openUrl("mailto:" + address + "?subject=" + encode(subject) + "&body=" + encode(body), true);
	}

	private static String encode(String s) {
		// URLEncoder turns a space into "+", which a mailto reader would show literally, so it
		// becomes %20. A real plus was already %2B, so "a b+c" ends as "a%20b%2Bc".
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
