package unnamed;

/**
 * Column descriptor that also names the kind of value it stands for, so that
 * {@link FormModule#field(ColumnKey)} and {@link Table#cell(int, ColumnKey)} return it typed.
 */
public class ColumnKey<T> extends ColumnDescriptor
{
	public ColumnKey(Schema schema, String key, byte type, Class<T> valueClass, String label)
	{
		super(schema, key, type, valueClass, label);
	}
}
