/*
 * Builds a left-aligned panel holding one help button whose caption and address follow the form
 * currently shown. refresh() has to run whenever the shown form changes. The button's listener
 * reads label and url only when clicked, so it always opens what the last refresh set.
 */
package unnamed;

import com.beltavia.app.tool.MainFrameHolder;
import com.beltavia.app.tool.MainModule;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel of actions for the form shown: its online help, with the label and address the
 * address dialog shows.
 */
public class ActionsPanelBuilder {

	private MainModule module;
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JButton helpButton = new JButton();
	private String label = "";
	private String url = "";

	public ActionsPanelBuilder(MainModule module) {
		this.module = module;
		helpButton.addActionListener(e -> new UrlDialog(module.getContext().getMainFrame(), label, url).showDialog());
		panel.add(helpButton);
	}

	public JPanel getPanel() {
		return panel;
	}

	/** Follows the form shown. */
	public void refresh() {
		Form form = module.getFormList().getCurrentForm();
		label = form != null ? form.getTitle() : MainFrameHolder.getInstance().getTitle();
		// Without a form the address is the bare online help base. With a form named "Income" it
		// becomes the base followed by "income.html".
		url = MainFrameHolder.getInstance().getOnlineHelpUrl() + (form != null ? form.getName().toLowerCase() + ".html" : "");
		helpButton.setText("Aide : " + label);
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Once module is null, refresh() can no longer be called.
	 */
	public void dispose() {
		panel.removeAll();
		module = null;
	}
}
