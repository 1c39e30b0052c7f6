package unnamed;

/**
 * The codes of form pages and the code table of imported values.
 */
public final class ReferenceCodes
{
	private static final ReferenceCodes INSTANCE = new ReferenceCodes();

	private ReferenceCodes()
	{
	}

	public static ReferenceCodes get()
	{
		return INSTANCE;
	}

	/** The table value of an imported code, or null. */
	public String lookup(String code)
	{
		return CodeTable.getInstance().lookup(code);
	}

	public static String makeCode(String form, int page, String id)
	{
		return CodeTable.buildCode(form, page, id);
	}
}
