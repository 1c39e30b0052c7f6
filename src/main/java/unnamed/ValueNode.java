/*
 * Declares a leaf node holding one value object, with a format and a validity check.
 */
package unnamed;

public interface ValueNode extends NodeBase
{
	UnitType getFormat();

	Object getValueObject();

	void setValue(Object value);
	
	boolean isValid();
}
