package unnamed;

/**
 * A problem of a page's fields: once its trigger holds, the required fields must be filled.
 */
public class FieldProblem extends ValidationRule
{
	public void requireField(FilledRequirement field)
	{
		addCheck(field);
	}

	public void requireOneOf(OneFilledRequirement fields)
	{
		addCheck(fields);
	}

	/** The entry whose problems this one is grouped with. */
	public void setGroup(ProblemGroup group)
	{
		setIndex(group);
	}
}
