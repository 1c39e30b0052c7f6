package unnamed;

/**
 * A file a chapter refers to by index, e.g. a picture, with its path relative to the chapter.
 */
public class ResourceEntry
{
	private final String name;

	private final String path;

	public ResourceEntry(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

	public String getName() { return name; }
	public String getPath() { return path; }
}
