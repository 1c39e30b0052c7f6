package unnamed;

/**
 * The trigger of a problem: it holds once any of its fields is filled.
 */
public class AnyFilledTrigger extends FieldTrigger
{
	public AnyFilledTrigger(Cell... values)
	{
		super(values);
	}
}
