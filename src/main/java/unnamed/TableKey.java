package unnamed;

/**
 * The key of a table field of a form.
 */
public class TableKey extends ColumnKey<Table>
{
	public TableKey(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 6, Table.class, label);
	}
}
