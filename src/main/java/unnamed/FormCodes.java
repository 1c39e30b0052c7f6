package unnamed;

/**
 * The identification codes of form pages, for example ("120", 7, "403") gives "120yy07NE403C".
 */
public final class FormCodes
{
	private FormCodes()
	{
	}

	public static String compose(String form, int page, String id)
	{
		return CodeTable.buildCode(form, page, id);
	}
}
