package unnamed;

/**
 * Joins a table (or namespace) name and a column name into one key, for example "NE02.AMOUNT".
 */
public final class KeyJoiner
{
	private KeyJoiner()
	{
	}

	public static String join(String table, String column)
	{
		return KeyBuilder.keyOf(table, column);
	}
}
