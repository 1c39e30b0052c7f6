package unnamed;

/**
 * Descriptor of a column bound as IntegerCell (type code 1).
 */
public class RecordColumnDescriptor extends ColumnKey<IntegerCell>
{
	public RecordColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 1, IntegerCell.class, label);
	}
}
