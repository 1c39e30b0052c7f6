package unnamed;

/**
 * Keeps the per-row problems of a form's value table registered with the form (see {@link RowRuleBinder}).
 */
public class TableValidator extends RowRuleBinder
{
	public TableValidator(FormModule form, Table table)
	{
		super(form, table);
	}

	public void addProvider(ProblemProvider factory)
	{
		bind(factory);
	}
}
