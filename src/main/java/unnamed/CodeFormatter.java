package unnamed;

/**
 * Formats the identification code of a sheet (see {@link CodeTable#buildCode}).
 */
public final class CodeFormatter
{
	private CodeFormatter()
	{
	}

	public static String format(String form, int page, String id)
	{
		return CodeTable.buildCode(form, page, id);
	}
}
