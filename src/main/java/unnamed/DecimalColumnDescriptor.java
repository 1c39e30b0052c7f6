package unnamed;

/**
 * Descriptor of a column bound as TextField (type code 9).
 */
public class DecimalColumnDescriptor extends ColumnKey<TextField>
{
	public DecimalColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 9, TextField.class, label);
	}
}
