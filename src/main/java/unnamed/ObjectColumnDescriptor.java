/*
 * Column descriptor that always passes type code 7 and the BooleanCell value class to the base
 * constructor, together with the given key and label.
 */
package unnamed;

import java.util.logging.Logger;

public class ObjectColumnDescriptor extends ColumnDescriptor
{
    private final static Logger LOG = Logger.getLogger(ObjectColumnDescriptor.class.getName());
    
	public ObjectColumnDescriptor(Schema schema, String key, String label)
	{
		super(schema, key, (byte) 7, BooleanCell.class, label);
	}
}
