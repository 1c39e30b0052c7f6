package unnamed;

/**
 * Builds the problem of one table row. A factory implements the one of these methods that its
 * binder's callers name; the others lead to it. Binders call {@link #create(int)}.
 */
public interface RowRuleFactory
{
	default Problem create(int row)
	{
		return createRule(row);
	}

	default Problem createRule(int row)
	{
		return buildRow(row);
	}

	default Problem buildRow(int row)
	{
		return createRow(row);
	}

	default Problem createRow(int row)
	{
		throw new IllegalStateException(getClass().getName() + " builds no row rule");
	}
}
