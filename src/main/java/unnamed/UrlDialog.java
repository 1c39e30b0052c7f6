/*
 * Shows a label above a read-only field holding an address, with a button to open it in the
 * browser or to close.
 */
package unnamed;

import com.beltavia.app.tool.DesktopOpener;
import com.beltavia.app.tool.MainFrameHolder;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows an address with its label; the user can copy it or open it in the browser.
 */
public class UrlDialog {

	private final ParentFrame frame;
	private final String label;
	private final String url;

	public UrlDialog(ParentFrame frame, String label, String url) {
		this.frame = frame;
		this.label = label;
		this.url = url;
	}

	public void showDialog() {
		JTextField field = new JTextField(url, 40);
		// Read-only, yet the text can still be selected and copied.
		field.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.add(new JLabel(label), BorderLayout.NORTH);
		panel.add(field, BorderLayout.CENTER);
		Object[] options = {"Ouvrir", "Fermer"};
		// Uses the main frame's title as the dialog title.
		int answer = JOptionPane.showOptionDialog(frame, panel, MainFrameHolder.getInstance().getTitle(),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		// Index 0 is "Ouvrir", the first option; closing the window returns -1 and opens nothing.
		if (answer == 0) {
			DesktopOpener.openUrl(url);
		}
	}
}
