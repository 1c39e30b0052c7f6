package unnamed;

/**
 * The header of a new entry of a list of buildings: its title, for example "Immeuble 2", which
 * the entry takes as its default designation.
 */
public class PageHeaderInfo
{
	private final String title;
	private final String value;

	public PageHeaderInfo(String title, String value)
	{
		this.title = title;
		this.value = value;
	}

	/** The header of the entry with the zero-based index. */
	public static PageHeaderInfo forEntry(int index)
	{
		String title = "Immeuble " + (index + 1);
		return new PageHeaderInfo(title, title);
	}

	public String getTitle()
	{
		return title;
	}

	public String getValue()
	{
		return value;
	}
}
