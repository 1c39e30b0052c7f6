package unnamed;

/**
 * A condition of a rule: it holds once any of its values is filled.
 */
public class AnyFilledCondition extends FieldTrigger
{
	public AnyFilledCondition(Cell... values)
	{
		super(values);
	}
}
