package unnamed;

/**
 * Keeps the per-row problems of a sheet's table registered with the form (see {@link RowRuleBinder}).
 */
public class TableRuleBinder extends RowRuleBinder
{
	public TableRuleBinder(FormModule form, Table table)
	{
		super(form, table);
	}

	public void add(RowRuleFactory factory)
	{
		bind(factory);
	}
}
