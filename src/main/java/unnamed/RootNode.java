package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * The root of the form and step trees.
 */
public class RootNode extends DefaultMutableTreeNode implements NodeContainer {

	public RootNode() {
		super("root");
	}

	public void addChild(MutableTreeNode child) {
		add(child);
	}
}
