package unnamed;

/**
 * An entry form that takes over its block of imported legacy data.
 */
public interface ImportableEntry
{
	void importFrom(SourceBlock block, Workspace workspace);
}
