package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the dialog forms of the declaration in the assistant dialog: the forms named by a dialog
 * name, or all given forms, until the dialog is closed.
 */
public class DialogRunner {

	private final InstanceContext context;
	private final AssistantNode node;
	private final Form[] forms;
	private AssistantDialog dialog;

	public DialogRunner(InstanceContext context, AssistantNode node, Form[] forms) {
		this.context = context;
		this.node = node;
		this.forms = forms != null ? forms : new Form[0];
	}

	protected InstanceContext getContext() {
		return context;
	}

	public AssistantNode getNode() {
		return node;
	}

	/**
	 * Shows the forms with the dialog name (all forms without one), starting at the part; the
	 * origin form is only used when no form is named.
	 */
	public void run(String dialogName, String originFormName, int part) {
		List<Form> shown = new ArrayList<Form>();
		for (Form form : forms) {
			if (form != null && (dialogName == null || form.getName().equalsIgnoreCase(dialogName))) {
				shown.add(form);
			}
		}
		if (shown.isEmpty() && originFormName != null) {
			Form origin = context.getMainModule().findFormByName(originFormName, part);
			if (origin != null) {
				shown.add(origin);
			}
		}
		show(shown.toArray(new Form[shown.size()]));
	}

	/** Opens the assistant dialog on the forms and returns when it is closed. */
	protected void show(Form[] pages) {
		if (pages.length == 0) {
			return;
		}
		dialog = new AssistantDialog(context, null, pages);
		dialog.showDialog();
		dialog = null;
	}

	public void showNext() {
		if (dialog != null) {
			dialog.nextPage();
		}
	}

	public void showPrevious() {
		if (dialog != null) {
			dialog.previousPage();
		}
	}

	public void stop() {
		if (dialog != null) {
			dialog.close();
			dialog = null;
		}
	}
}
