package unnamed;

/**
 * The record of one section of an imported legacy form.
 */
public class SectionRecord extends SourcePart
{
	public SectionRecord(SourceBlock block, int index)
	{
		super(block, index);
	}
}
