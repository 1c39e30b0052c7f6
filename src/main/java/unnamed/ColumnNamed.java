package unnamed;

/**
 * A column or field identified by a unique key ("SCHEMA.NAME") and its plain name.
 */
public interface ColumnNamed extends Comparable
{
	String getKey();

	String getName();
}
