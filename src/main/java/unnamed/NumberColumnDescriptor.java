package unnamed;

/**
 * Descriptor of a column bound as DecimalCell (type code 2).
 */
public class NumberColumnDescriptor extends ColumnKey<DecimalCell>
{
	public NumberColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 2, DecimalCell.class, label);
	}
}
