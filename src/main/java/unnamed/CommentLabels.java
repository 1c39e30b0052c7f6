package unnamed;

/**
 * The comments a building of the legacy data carries when it is a private building.
 */
public final class CommentLabels
{
	public static final String DEFAULT_LABEL = "Immeubles priv\u00e9s";

	public static final String ALTERNATE_LABEL = "Immeuble priv\u00e9";

	private CommentLabels()
	{
	}
}
