package unnamed;

/**
 * Builds the problem of one table row through {@link #createProblem(int)}.
 */
public interface RowProblemFactory extends RowRuleFactory
{
	Problem createProblem(int row);

	@Override
	default Problem create(int row)
	{
		return createProblem(row);
	}
}
