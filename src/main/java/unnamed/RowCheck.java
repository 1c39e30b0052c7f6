package unnamed;

/**
 * Keeps the per-row problems of a page's table registered with the form (see {@link RowRuleBinder}).
 */
public class RowCheck extends RowRuleBinder
{
	public RowCheck(FormModule form, Table table)
	{
		super(form, table);
	}

	public void forEachRow(RowProblemFactory factory)
	{
		bind(factory);
	}
}
