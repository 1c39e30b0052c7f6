package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the assistant from a step: shows the step's form, and the forms of steps added while it
 * runs, in the assistant dialog; with the forms tree the whole assistant is shown in the tree.
 */
public class AssistantRunner extends DialogRunner {

	private final List<AssistantStep> steps = new ArrayList<AssistantStep>();
	private final boolean showFormsTree;

	public AssistantRunner(InstanceContext context, AssistantStep step, AssistantNode node, boolean showFormsTree) {
		super(context, node, null);
		this.showFormsTree = showFormsTree;
		if (step != null) {
			steps.add(step);
		}
	}

	public void addStep(AssistantStep step) {
		steps.add(step);
	}

	public void run() {
		if (showFormsTree && !steps.isEmpty()) {
			getContext().getMainModule().getDeclarationPanel().selectStep(steps.get(0));
		}
		List<Form> forms = new ArrayList<Form>();
		for (int i = 0; i < steps.size(); i++) {
			if (!forms.contains(steps.get(i).getForm())) {
				forms.add(steps.get(i).getForm());
			}
		}
		show(forms.toArray(new Form[forms.size()]));
	}

	/** Builds the step tree again while the assistant runs. */
	public void rebuild(boolean allVisible) {
		getContext().getMainModule().refreshAssistantMenuAndTree();
	}
}
