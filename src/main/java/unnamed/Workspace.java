package unnamed;

/**
 * The options of an import into the forms; FormViewListener is one.
 */
public interface Workspace
{
	FormViewListener.Option getOptions();
}
