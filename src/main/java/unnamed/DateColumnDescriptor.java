package unnamed;

/**
 * Descriptor of a column bound as DateCell (type code 5).
 */
public class DateColumnDescriptor extends ColumnKey<DateCell>
{
	public DateColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 5, DateCell.class, label);
	}
}
