package unnamed;

/**
 * One entry of a {@link Block}; its units and sub-blocks are declared by the subclass.
 */
public abstract class BlockEntry extends PersonDataCollection implements IndexedTreeNode
{
	private int index = -1;

	@Override
	public void select(int id)
	{
		checkWritable();
		int old = index;
		index = id;
		fireIfChanged(old, id);
	}

	/** Position of this entry in its block, -1 before it is added. */
	public int getIndex()
	{
		return index;
	}
}
