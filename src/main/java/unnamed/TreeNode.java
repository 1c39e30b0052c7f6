/*
 * Declares a tree node with sorted maps of value fields and child nodes, a list of indexed items
 * with their type and current selection, an expanded flag, and reset.
 */
package unnamed;

import java.util.List;
import java.util.SortedMap;

public interface TreeNode extends NodeBase
{
	SortedMap<String, ? extends ValueNode> getFields();

	SortedMap<String, ? extends TreeNode> getChildren();

	boolean isExpanded();
	
	List<? extends IndexedTreeNode> getItems();
	
	Class<? extends IndexedTreeNode> getItemType();
	
	IndexedTreeNode getSelected();
	
	void reset();
}
