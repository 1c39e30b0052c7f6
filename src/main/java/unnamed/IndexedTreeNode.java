/*
 * Declares a tree node that can also be selected by an integer id.
 */
package unnamed;

public interface IndexedTreeNode extends TreeNode
{
	void select(int id);
}
