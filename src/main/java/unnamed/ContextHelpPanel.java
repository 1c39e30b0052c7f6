package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.StringUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Developer window that shows the context help of the control in focus, as the help files of the
 * module (and the shared help) give it.
 */
public class ContextHelpPanel {
	private final InstanceContext context;
	private final Map help = new HashMap();
	private final Map groups = new HashMap();
	private final Map sharedGroups = new HashMap();
	private ContextHelpLoader loader;
	private JDialog dialog;
	private JEditorPane view;
	private String namespace;
	private String controlId;
	private String groupKey;
	private String currentId;

	public ContextHelpPanel(InstanceContext context) {
		this.context = context;
	}

	/**
	 * Shows the help of a control: by its help id, else by its group, else by its id. The first of
	 * these that is set names the entry when none has help yet.
	 */
	public void show(String namespace, String id, String key, String helpId) {
		if (loader == null) {
			loader = new ContextHelpLoader(context);
			loader.loadContextHelp(groups, sharedGroups);
			// the help files of the module's language (French), whatever the machine's locale
			loader.loadLocalizedHelp(AppConfig.getInstance().defaultLocale(), help);
		}
		this.namespace = namespace;
		this.controlId = id;
		this.groupKey = key;
		currentId = null;
		String[] candidates = {helpId, key, id};
		for (int i = 0; i < candidates.length && currentId == null; i++) {
			if (StringUtils.isNotEmpty(candidates[i]) && help.containsKey(candidates[i])) {
				currentId = candidates[i];
			}
		}
		for (int i = 0; i < candidates.length && currentId == null; i++) {
			if (StringUtils.isNotEmpty(candidates[i])) {
				currentId = candidates[i];
			}
		}
		if (dialog == null) {
			createDialog();
		}
		display();
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
		}
	}

	/** @return the id of the help entry shown, or null before the first control. */
	public String getCurrentId() {
		return currentId;
	}

	/** @return the help entry shown, or null when the control has none. */
	public HelpItem getCurrentItem() {
		return currentId == null ? null : (HelpItem) help.get(currentId);
	}

	/**
	 * Stores the entry in the help file that holds the id (a new id goes to the file of the
	 * control's form) and shows it; an empty entry is removed.
	 */
	public boolean saveItem(String id, HelpItem item) {
		HelpItemStore store = loader.findStore(id);
		if (store == null) {
			String path = loader.getHelpFilePath(namespace, false, AppConfig.getInstance().defaultLocale());
			store = loader.findStoreIgnoreCase(path);
			if (store == null) {
				store = new HelpItemStore(path);
				loader.addStore(store);
			}
		}
		if (item.isEmpty()) {
			store.removeItem(id);
			help.remove(id);
		} else {
			store.putItem(id, item);
			help.put(id, item);
		}
		boolean saved = store.saveXml();
		display();
		return saved;
	}

	private void display() {
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<b>").append(namespace).append(" / ").append(controlId).append("</b><br>");
		if (StringUtils.isNotEmpty(groupKey)) {
			ContextGroup group = (ContextGroup) (groups.containsKey(groupKey) ? groups.get(groupKey) : sharedGroups.get(groupKey));
			html.append("Groupe: ").append(groupKey);
			if (group != null && StringUtils.isNotEmpty(group.getComment())) {
				html.append(" (").append(group.getComment()).append(")");
			}
			html.append("<br>");
		}
		HelpItem item = getCurrentItem();
		html.append("Aide: ").append(currentId).append("<hr>");
		if (item != null) {
			html.append("<h3>").append(item.getHeader()).append("</h3>").append(item.getText());
		} else {
			html.append("<i>Aucune aide</i>");
		}
		view.setText(html.append("</body></html>").toString());
		view.setCaretPosition(0);
	}

	private void createDialog() {
		dialog = new JDialog(context.getMainFrame(), "Aide contextuelle", false);
		dialog.setAutoRequestFocus(false);
		view = new JEditorPane("text/html", "");
		view.setEditable(false);
		dialog.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
		if (AppConfig.isDebugMode()) {
			JButton edit = new JButton("Modifier...");
			edit.addActionListener(e -> context.getContextHelpEditor().open());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(edit);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		}
		dialog.setSize(420, 360);
	}
}
