package unnamed;

/**
 * A rule of a form's fields: once one of its trigger fields is filled, its required fields must
 * be filled too.
 */
public class FieldRule extends ValidationRule
{
	public void addRequirement(RequiredField field)
	{
		addCheck(field);
	}

	public void addAnyRequirement(RequiredOneOf fields)
	{
		addCheck(fields);
	}

	/** The entry the rule reports for. */
	public void setContext(RowIndex context)
	{
		setIndex(context);
	}

	/**
	 * The rule of one table row: the required cell must be filled once any of the trigger cells
	 * is.
	 */
	public static FieldRule forRow(int row, Binding message, Cell required, Cell... triggers)
	{
		FieldRule rule = new FieldRule();
		rule.addCondition(new TriggerFields(triggers));
		rule.addRequirement(new RequiredField(required, false, false));
		rule.setRow(row);
		rule.setMessage(message);
		return rule;
	}
}
