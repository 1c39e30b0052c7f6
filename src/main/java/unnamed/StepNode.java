package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A node of the step tree: a step, or the summary of a pinned step.
 */
public class StepNode extends DefaultMutableTreeNode implements NodeContainer {

	private final NodeContainer parentNode;
	private final Step step;
	private final boolean summary;

	public StepNode(NodeContainer parentNode, Step step) {
		this(parentNode, step, false);
	}

	private StepNode(NodeContainer parentNode, Step step, boolean summary) {
		super(step);
		this.parentNode = parentNode;
		this.step = step;
		this.summary = summary;
	}

	/** @return the summary node of a pinned step. */
	public static StepNode createNode(NodeContainer parentNode, Step step) {
		return new StepNode(parentNode, step, true);
	}

	public void addChild(MutableTreeNode child) {
		add(child);
	}

	public NodeContainer getParentNode() {
		return parentNode;
	}

	public Step getStep() {
		return step;
	}

	@Override
	public String toString() {
		return summary ? step + " (récapitulation)" : String.valueOf(step);
	}
}
