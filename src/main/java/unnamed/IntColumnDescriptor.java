/*
 * Column descriptor that always passes type code 4 and the AmountValue class to the base
 * constructor.
 */
package unnamed;

import java.util.logging.Logger;

public class IntColumnDescriptor extends ColumnDescriptor
{
	private final static Logger LOG = Logger.getLogger(IntColumnDescriptor.class.getName());

	public IntColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 4, AmountValue.class, label);
	}
}
