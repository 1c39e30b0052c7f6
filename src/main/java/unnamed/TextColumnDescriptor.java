package unnamed;

/**
 * Descriptor of a column bound as TextCell (type code 3).
 */
public class TextColumnDescriptor extends ColumnKey<TextCell>
{
	public TextColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 3, TextCell.class, label);
	}
}
