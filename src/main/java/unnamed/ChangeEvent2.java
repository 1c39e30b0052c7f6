package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A change in the entry tree or of a page; may carry the values it brings, by form namespace.
 */
public class ChangeEvent2 extends UpdateEvent
{
	private Map<String, Cell> values = new HashMap<String, Cell>();

	public ChangeEvent2()
	{
		this(false);
	}

	public ChangeEvent2(boolean structural)
	{
		super(structural);
	}

	/** A change that brings the given value to the form of the namespace. */
	public ChangeEvent2(String namespace, Cell value)
	{
		this(false);
		values.put(namespace.toLowerCase(), value);
	}

	/** The namespace part of a value or control key, or null when it has none. */
	public static String namespaceOf(String key)
	{
		return KeyBuilder.namespaceOf(key);
	}

	/** The value this change brings to the form of the namespace, or null. */
	public Cell getValue(String namespace)
	{
		return (values == null || namespace == null) ? null : values.get(namespace.toLowerCase());
	}

	public void clear()
	{
		if (values != null)
			values.clear();
	}

	/** Releases the values; the event carries none afterwards. */
	public void dispose()
	{
		clear();
		values = null;
	}
}
