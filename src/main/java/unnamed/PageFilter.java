package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses the forms of a declaration that are printed.
 */
public abstract class PageFilter
{
	private final AppContext data;

	protected PageFilter(AppContext data)
	{
		this.data = data;
	}

	public AppContext getData()
	{
		return data;
	}

	/** Whether the pages of the module are printed. */
	public abstract boolean accepts(FormModule module);

	/** The modules printed, in the order of the declaration. */
	public List<FormModule> getModules()
	{
		List<FormModule> modules = new ArrayList<FormModule>();
		for (Iterator<FormModule> it = data.moduleIterator(); it.hasNext();)
		{
			FormModule module = it.next();
			if (accepts(module))
				modules.add(module);
		}
		return modules;
	}
}
