/*
 * Holds the fixed identity of a table column: its schema, name, type code, value class and label,
 * plus a key built from the schema name and the column name. Both parts of the key are upper-cased
 * before joining, so descriptors compare and sort by key regardless of letter case. toString joins
 * the names as given.
 */
package unnamed;

public abstract class ColumnDescriptor implements ColumnNamed
{
    private final String uniqueKey;

    private final Schema schema;
    private final String name;
    private final byte type;
    private final Class valueClass;
    private final String label;

    /**
     * A null schema, key, value class or label throws NullPointerException before any field is
     * set.
     */
    protected ColumnDescriptor(Schema schema, String key, byte type, Class valueClass, String label)
    {
        if (schema == null || key == null || valueClass == null || label == null)
        {
            throw new NullPointerException();
        }
        this.schema = schema;
        this.name = key;
        this.type = type;
        this.valueClass = valueClass;
        this.label = label;

        this.uniqueKey = buildKey(this.schema.getName(), this.name);
    }

    public final static String buildKey(String table, String colName)
    {
        return KeyJoiner.join(normalize(table), normalize(colName));
    }

    /**
     * col must be a ColumnDescriptor, or the cast throws ClassCastException.
     */
    public final static String buildKey(String table, ColumnNamed col)
    {
        return buildKey(table, ((ColumnDescriptor)col).getName());
    }

    public static String normalize(String value)
    {
        return value.toUpperCase();
    }

    /**
     * {@inheritDoc}
     */
    public final String getKey()
    {
        return uniqueKey;
    }

    public final String getName()
    {
        return name;
    }

    public final byte getType()
    {
        return type;
    }

    public final Class getValueClass()
    {
        return valueClass;
    }

    /**
     * {@inheritDoc}
     */
    public final int compareTo(Object o)
    {
        // o must be a ColumnNamed. Ordering follows the upper-cased keys, not the names as given.
        return getKey().compareTo(((ColumnNamed)o).getKey());
    }

    @Override
    public final String toString()
    {
        return KeyJoiner.join(schema.getName(), getName());
    }
}
