package unnamed;

/**
 * A form element that defines a control, and the rules that build the keys of controls and values.
 */
public interface KeyBuilder
{
	/** Separates the namespace of a form from the id of its control. */
	String SEPARATOR = ".";

	int getElementType();

	String getId();

	String getNamespace();

	boolean isSharedConfig();

	boolean isEditable();

	boolean isRequired();

	/** The key by which a column element is linked to the columns of other tables, or null. */
	String getLinkKey();

	/** The key of a control within the namespace of its form, for example "NE02.Amount". */
	static String keyOf(String namespace, String id)
	{
		if (namespace == null || namespace.length() == 0)
			return id;
		return namespace + SEPARATOR + id;
	}

	/** The namespace part of a key, or null when the key has none. */
	static String namespaceOf(String key)
	{
		int pos = (key == null) ? -1 : key.indexOf(SEPARATOR);
		return (pos <= 0) ? null : key.substring(0, pos);
	}

	/** The resource key of an element's id. */
	static String forId(String id)
	{
		return id.trim();
	}

	/** The resource key of an element's label text. */
	static String forLabel(String id)
	{
		return id.trim() + SEPARATOR + "text";
	}
}
