package unnamed;

/**
 * One record of an imported page, handed to a form that reads imported data.
 */
public class PageRecord extends SourcePart
{
	public PageRecord(SourceBlock block, int index)
	{
		super(block, index);
	}
}
