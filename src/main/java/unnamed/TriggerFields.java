package unnamed;

/**
 * The fields whose filling makes a field rule apply: any one of them is enough.
 */
public class TriggerFields extends FieldTrigger
{
	public TriggerFields(Cell... values)
	{
		super(values);
	}
}
