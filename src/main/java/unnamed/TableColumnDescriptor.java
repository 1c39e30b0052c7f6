package unnamed;

/**
 * Descriptor of a column bound as Table (type code 6).
 */
public class TableColumnDescriptor extends ColumnKey<Table>
{
	public TableColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 6, Table.class, label);
	}
}
