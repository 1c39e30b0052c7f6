package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A problem assembled from requirements and checks. While any requirement holds (or when there is
 * none), the problem is reported as soon as one of its checks fails.
 */
public class ProblemBuilder extends ValidationRule
{
	private final List<CellValue> required = new ArrayList<CellValue>();

	public ProblemBuilder()
	{
		super();
	}

	public ProblemBuilder(String description)
	{
		super(description);
	}

	/** Requirements added one after the other hold together as soon as any of them holds. */
	public void addRequired(RequiredCheck requirement)
	{
		for (CellValue value : requirement.getValues())
		{
			if (!required.contains(value))
				required.add(value);
		}
		setTrigger(new RequiredCheck(required.toArray(new CellValue[0])));
	}

	public void addConditional(ConditionalCheck check)
	{
		addCheck(check);
	}

	public void addToggle(ToggleCheck check)
	{
		addCheck(check);
	}

	public void addAmount(AmountCheck check)
	{
		addCheck(check);
	}

	public void addArrayRequired(ArrayRequiredCheck check)
	{
		addCheck(check);
	}

	public void setDescription(String description)
	{
		setMessage(description);
	}

	public void setBinding(Binding message)
	{
		setMessage(message);
	}
}
