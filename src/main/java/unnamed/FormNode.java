package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A node of the form tree: a form, one of its copies (numbered from 1) or its summary.
 */
public class FormNode extends DefaultMutableTreeNode implements NodeContainer {

	private final NodeContainer parentNode;
	private final Form form;
	private final int copy;
	private final boolean summary;

	public FormNode(NodeContainer parentNode, Form form) {
		this(parentNode, form, 0, false);
	}

	public FormNode(NodeContainer parentNode, Form form, int copy) {
		this(parentNode, form, copy, false);
	}

	private FormNode(NodeContainer parentNode, Form form, int copy, boolean summary) {
		super(form);
		this.parentNode = parentNode;
		this.form = form;
		this.copy = copy;
		this.summary = summary;
	}

	public static FormNode createSummary(NodeContainer parentNode, Form form) {
		return new FormNode(parentNode, form, 0, true);
	}

	public void addChild(MutableTreeNode child) {
		add(child);
	}

	public NodeContainer getParentNode() {
		return parentNode;
	}

	public Form getForm() {
		return form;
	}

	/** @return the page a copy node stands for (copy n is page n-1), else the first page. */
	public int getPageIndex() {
		return copy > 0 ? copy - 1 : 0;
	}

	public boolean isSummary() {
		return summary;
	}

	@Override
	public String toString() {
		if (summary) {
			return form.getTitle() + " (récapitulation)";
		}
		return copy > 0 ? form.getTitle() + " " + copy : form.getTitle();
	}
}
