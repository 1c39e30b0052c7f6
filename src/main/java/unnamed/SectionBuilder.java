package unnamed;

/**
 * Copies chosen columns of a table of a section into the target; rows are added only while the
 * writer allows it.
 */
public class SectionBuilder extends TableCopyBuilder
{
	private final DocumentWriter writer;

	public SectionBuilder(DocumentWriter writer, ColumnKey<? extends Table> table)
	{
		super(writer, table);
		this.writer = writer;
	}

	public void addColumn(ColumnNamed column)
	{
		add(column);
	}

	@Override
	protected boolean mayAddRows()
	{
		return writer.isAllowed();
	}

	public void build()
	{
		finish();
	}
}
