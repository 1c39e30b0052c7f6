package unnamed;

import java.util.Properties;

/**
 * The codes of imported data and the identification codes of the form pages. The canton numbers
 * of an import are read as the canton abbreviations (CodeTable.properties).
 */
public final class CodeTable
{
	private static CodeTable instance;

	private final Properties codes = TaxConstants.settings(CodeTable.class);

	private CodeTable()
	{
	}

	public static synchronized CodeTable getInstance()
	{
		if (instance == null)
			instance = new CodeTable();
		return instance;
	}

	/** The table value of the code (leading zeros ignored), or null when there is none. */
	public String lookup(String code)
	{
		if (code == null)
			return null;
		String key = code.trim().replaceFirst("^0+(?=.)", "");
		return codes.getProperty(key);
	}

	/**
	 * The code of a page: form number, year mark "yy", two-digit page, canton "NE", the id of the
	 * form (or entry) and "C"; for example ("140", 2, "101") gives "140yy02NE101C".
	 */
	public static String buildCode(String form, int page, String id)
	{
		return form + "yy" + ColumnRules.right("0" + page, 2) + "NE" + id + "C";
	}
}
