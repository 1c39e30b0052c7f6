package unnamed;

/**
 * Initializes the nodes of the entry tree: each node ties its combined units to their sources
 * (onInit) once, when the tree is populated or when a new entry is added.
 */
public class EntryRegistry
{
	public void populate(EntryCache cache)
	{
		init(cache);
	}

	public void register(IndexedTreeNode entry)
	{
		init(entry);
	}

	private void init(TreeNode node)
	{
		if (node instanceof PersonDataCollection)
		{
			((PersonDataCollection) node).onInit();
		}
		for (TreeNode child : node.getChildren().values())
		{
			init(child);
		}
		for (IndexedTreeNode item : node.getItems())
		{
			init(item);
		}
	}
}
