package unnamed;

/**
 * Builds the problem of one page (one row of the table it is bound to).
 */
public interface ProblemFactory extends RowRuleFactory
{
	Problem createPage(int page);

	@Override
	default Problem create(int row)
	{
		return createPage(row);
	}
}
