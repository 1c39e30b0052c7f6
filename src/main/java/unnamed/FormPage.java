package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list of pages (one entry per row of its module's table). As a page of a form
 * document it offers its values as fields and keeps the comments put on it.
 */
public abstract class FormPage extends EntryRowBase implements ImportableEntry
{
	private StringColumn address;
	private final List<CommentCell> remarks = new ArrayList<CommentCell>();

	protected FormPage(AppContext host, byte type)
	{
		super(host, type);
	}

	/** The number of the page (its position + 1), shown as {0} in its messages. */
	public IntColumn getTitleValue()
	{
		return ownValue();
	}

	/** The address of the building of the page, kept among its values. */
	public StringColumn getAddressValue()
	{
		if (address == null)
		{
			String key = resolveName("Address");
			Cell existing = hasValue(key) ? getGeneratedValue(key) : null;
			if (existing instanceof StringColumn)
			{
				address = (StringColumn) existing;
			}
			else
			{
				address = new StringColumn(key);
				addAbstractValue(address);
			}
		}
		return address;
	}

	/** Takes over the values the writer selected for the section. */
	protected void finishWriting(DocumentWriter writer, int section)
	{
		addSection(writer, section);
	}

	/** Takes over the values read for the section. */
	protected void finishReading(FormHelper helper, int section)
	{
		fillSection(helper, section);
	}

	/** Hands the block to the page's import method for legacy data. */
	public void importFrom(SourceBlock block, Workspace workspace)
	{
		CaseFormCallbacks.dispatch(this, new ImportRecordSet(block), workspace);
	}

	public int getFieldCount()
	{
		return getValues().size();
	}

	public Cell getField(int index)
	{
		return new ArrayList<Cell>(getValues()).get(index);
	}

	public void addCell(CommentCell cell)
	{
		remarks.add(cell);
	}

	public boolean hasRemarks()
	{
		return !remarks.isEmpty();
	}
}
