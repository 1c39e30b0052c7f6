package unnamed;

/**
 * Prints the forms that hold data.
 */
public class SimplePageFilter extends PageFilter
{
	public SimplePageFilter(AppContext data)
	{
		super(data);
	}

	@Override
	public boolean accepts(FormModule module)
	{
		return module.isStatusRelevant();
	}
}
