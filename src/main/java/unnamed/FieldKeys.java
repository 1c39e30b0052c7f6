package unnamed;

/**
 * Builds the key of a form's value from the form's bundle name and the field name.
 */
public final class FieldKeys
{
	private FieldKeys()
	{
	}

	public static String buildKey(String bundleName, String fieldName)
	{
		return KeyBuilder.keyOf(bundleName, fieldName);
	}
}
