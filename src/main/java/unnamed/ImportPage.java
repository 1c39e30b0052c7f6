package unnamed;

/**
 * One page (record) of the imported legacy data of an entry.
 */
public class ImportPage extends SourcePart
{
	public ImportPage(SourceBlock block, int index)
	{
		super(block, index);
	}
}
