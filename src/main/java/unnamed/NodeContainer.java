package unnamed;

import javax.swing.tree.MutableTreeNode;

/**
 * A node of the trees that takes child nodes.
 */
public interface NodeContainer {

	void addChild(MutableTreeNode child);
}
