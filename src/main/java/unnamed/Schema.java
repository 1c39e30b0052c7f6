package unnamed;

/**
 * The named group (table or form) that column descriptors belong to; its name prefixes their keys.
 */
public class Schema
{
	private final String name;

	public Schema(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
