package unnamed;

/**
 * Keeps the per-row problems of a page's table registered with the form (see {@link RowRuleBinder}).
 */
public class RowRuleInstaller extends RowRuleBinder
{
	public RowRuleInstaller(FormModule form, Table table)
	{
		super(form, table);
	}

	public void install(RowRuleFactory factory)
	{
		bind(factory);
	}
}
