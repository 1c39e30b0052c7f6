package unnamed;

/**
 * Common contract of all nodes: name, label, parent link, active state and listeners.
 */
public interface NodeBase
{
	String getName();

	/** The key of this node within its parent. */
	String getName2();

	void setName(String name);

	String getLabel();

	void setParent(TreeNode parent);
	
	NodeBase getParent();
	
	boolean isActive();
	
	void setActive(boolean active);

	void dispatch(UpdateEvent event);
	
	void addListener(NodeChangeListener listener);
	
	void removeListener(NodeChangeListener listener);
}
