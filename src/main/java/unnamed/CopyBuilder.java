package unnamed;

/**
 * Selects the values a form takes over from the same form of another declaration, section by
 * section; DocumentWriter is one. Fields are named by their keys.
 */
public interface CopyBuilder
{
	/** The module the values are taken from. */
	FormModule getSource();

	/** The module the values are copied into. */
	FormModule getTarget();

	void addField(String key);

	/** Selects the value named to, taken from the value named from. */
	void copyTo(String from, String to);

	/** Copies the selected values. */
	void commit();

	/** Forgets the selection. */
	void clear();

	default void newSection()
	{
		clear();
	}

	default void add(ColumnNamed field)
	{
		addField(field.getKey());
	}

	default void addField(ColumnNamed field)
	{
		addField(field.getKey());
	}

	default void copy(ColumnNamed field)
	{
		addField(field.getKey());
	}

	default void writeField(ColumnNamed field)
	{
		addField(field.getKey());
	}

	/** Selects the field, taken from the source's field of the other key. */
	default void copyTo(ColumnNamed field, ColumnNamed from)
	{
		copyTo(from.getKey(), field.getKey());
	}

	default void addLinked(ColumnNamed field, ColumnNamed from)
	{
		copyTo(field, from);
	}

	default void addColumnPair(ColumnNamed field, ColumnNamed from)
	{
		copyTo(field, from);
	}
}
