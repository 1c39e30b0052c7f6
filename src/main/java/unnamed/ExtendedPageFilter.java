package unnamed;

/**
 * Prints the forms that hold data and the forms always shown, even when empty.
 */
public class ExtendedPageFilter extends SimplePageFilter
{
	public ExtendedPageFilter(AppContext data)
	{
		super(data);
	}

	@Override
	public boolean accepts(FormModule module)
	{
		return super.accepts(module) || module.isForcedVisible();
	}
}
