package unnamed;

/**
 * Keeps the per-row problems of an annex's table registered with the form (see {@link RowRuleBinder}).
 */
public class TableRuleBuilder extends RowRuleBinder
{
	public TableRuleBuilder(FormModule form, Table table)
	{
		super(form, table);
	}

	public void forEachRow(RowRuleFactory factory)
	{
		bind(factory);
	}
}
